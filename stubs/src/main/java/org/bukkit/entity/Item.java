// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** A dropped item lying in a world. */
public interface Item extends Entity {
    ItemStack getItemStack();
    void setUnlimitedLifetime(boolean unlimited);
}
