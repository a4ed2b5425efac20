// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    UUID getUniqueId();
    World getWorld();
    /** A copy: changing it doesn't move the entity. */
    Location getLocation();
    EntityType getType();
    void setGlowing(boolean glowing);
    void setInvulnerable(boolean invulnerable);
}
