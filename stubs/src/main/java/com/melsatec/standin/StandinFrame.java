// Stand-in server for HardcoreRevival's tests and console, written from the plugin's calls.
package com.melsatec.standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Rotation;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;

/** An item frame: one item, a rotation and glowing. */
public class StandinFrame extends StandinEntity implements ItemFrame {
    private ItemStack item;
    private Rotation rotation = Rotation.NONE;

    public StandinFrame(StandinServer server, Location location) {
        super(server, EntityType.ITEM_FRAME, location, UUID.randomUUID());
    }

    @Override public ItemStack getItem() { return item == null ? null : item.clone(); }
    @Override public void setItem(ItemStack item) { this.item = item == null ? null : item.clone(); }
    @Override public void setRotation(Rotation rotation) { this.rotation = rotation; }

    @Override
    public String describe() { return super.describe() + " rotation " + rotation + " holding " + (item == null ? "nothing" : item); }
}
