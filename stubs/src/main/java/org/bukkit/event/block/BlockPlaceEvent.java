// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class BlockPlaceEvent extends PlayerEvent {
    public BlockPlaceEvent(Player player) { super(player); }
}
