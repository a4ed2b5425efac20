// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/** A player who may be offline; the name is null for one never seen. */
public interface OfflinePlayer {
    String getName();
    UUID getUniqueId();
    boolean isOnline();
    Player getPlayer();
}
