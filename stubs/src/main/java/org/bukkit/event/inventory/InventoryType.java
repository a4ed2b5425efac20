// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.event.inventory;

public final class InventoryType {
    private InventoryType() {}

    public enum SlotType { CONTAINER, OUTSIDE }
}
