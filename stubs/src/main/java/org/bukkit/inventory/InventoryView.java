// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.inventory;

/** An inventory as one player has it open. */
public class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) { this.top = top; }

    public Inventory getTopInventory() { return top; }
    public String getTitle() { return top.getTitle(); }
}
