// Stand-in server for HardcoreRevival's tests and console, written from the plugin's calls.
package com.melsatec.standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** A dropped item. */
public class StandinItem extends StandinEntity implements Item {
    private final ItemStack stack;
    private boolean unlimitedLifetime;

    public StandinItem(StandinServer server, Location location, ItemStack stack) {
        super(server, EntityType.ITEM, location, UUID.randomUUID());
        this.stack = stack;
    }

    @Override public ItemStack getItemStack() { return stack.clone(); }
    /**
     * Only recorded for describe; nothing in this stub despawns items either way.
     */
    @Override public void setUnlimitedLifetime(boolean unlimited) { unlimitedLifetime = unlimited; }

    @Override
    public String describe() { return super.describe() + (unlimitedLifetime ? " never-despawns" : "") + " " + stack; }
}
