// Stand-in server for HardcoreRevival's tests and console, written from the plugin's calls.
package com.melsatec.standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/** An entity of the stand-in server; the console names it #id. */
public class StandinEntity implements Entity {
    protected final StandinServer server;
    public final int id;
    private final UUID uuid;
    private final EntityType type;
    protected Location location;
    protected boolean glowing, invulnerable;
    public String customName;

    public StandinEntity(StandinServer server, EntityType type, Location location, UUID uuid) {
        this.server = server;
        // Every player gets id 0 and other entities count up from 1, while in Bukkit each entity,
        // players included, has its own id.
        this.id = type == EntityType.PLAYER ? 0 : server.nextEntityId();
        this.type = type;
        this.location = location == null ? null : location.clone();
        this.uuid = uuid;
    }

    @Override public UUID getUniqueId() { return uuid; }
    @Override public World getWorld() { return location.getWorld(); }
    @Override public Location getLocation() { return location.clone(); }
    @Override public EntityType getType() { return type; }
    @Override public void setGlowing(boolean glowing) { this.glowing = glowing; }
    @Override public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public void setLocation(Location location) { this.location = location.clone(); }

    public void remove() { getWorld().entities.remove(uuid); }

    /** How the console prints it. */
    public String describe() {
        return "#" + id + " " + type + " at " + location + (customName == null ? "" : " named " + customName)
                + (glowing ? " glowing" : "") + (invulnerable ? " invulnerable" : "");
    }
}
