// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.entity;

import org.bukkit.Rotation;
import org.bukkit.inventory.ItemStack;

/** A frame holding at most one item; getItem is null when empty. */
public interface ItemFrame extends Hanging {
    ItemStack getItem();
    void setItem(ItemStack item);
    void setRotation(Rotation rotation);
}
