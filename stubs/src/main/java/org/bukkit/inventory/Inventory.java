// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.inventory;

/** Numbered slots; a slot with nothing in it holds null. */
public class Inventory {
    private final ItemStack[] slots;
    private final String title;

    public Inventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return slots.length; }
    public String getTitle() { return title; }
    public ItemStack getItem(int slot) { return slots[slot]; }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item == null || item.getType() == org.bukkit.Material.AIR || item.getAmount() <= 0 ? null : item;
    }
}
