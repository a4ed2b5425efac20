// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/** An entity placed by a player (null when none did). */
public class EntityPlaceEvent extends PlayerEvent {
    private final Entity entity;

    public EntityPlaceEvent(Entity entity, Player player) {
        super(player);
        this.entity = entity;
    }

    public Entity getEntity() { return entity; }
}
