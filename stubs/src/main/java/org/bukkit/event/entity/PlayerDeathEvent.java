// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class PlayerDeathEvent extends PlayerEvent {
    public PlayerDeathEvent(Player player) { super(player); }

    public Player getEntity() { return getPlayer(); }
}
