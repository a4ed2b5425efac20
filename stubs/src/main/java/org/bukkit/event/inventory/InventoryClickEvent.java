// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of the open inventory; slot -999 is outside it. */
public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final HumanEntity who;
    private final int slot;

    public InventoryClickEvent(InventoryView view, HumanEntity who, int slot) {
        this.view = view;
        this.who = who;
        this.slot = slot;
    }

    public InventoryView getView() { return view; }
    public HumanEntity getWhoClicked() { return who; }
    public int getSlot() { return slot; }
    public InventoryType.SlotType getSlotType() { return slot < 0 ? InventoryType.SlotType.OUTSIDE : InventoryType.SlotType.CONTAINER; }
    public Inventory getClickedInventory() { return slot < 0 ? null : view.getTopInventory(); }
    public ItemStack getCurrentItem() { return slot < 0 ? null : view.getTopInventory().getItem(slot); }
}
