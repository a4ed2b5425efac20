// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class HangingPlaceEvent extends PlayerEvent {
    private final Hanging hanging;

    public HangingPlaceEvent(Hanging hanging, Player player) {
        super(player);
        this.hanging = hanging;
    }

    public Hanging getEntity() { return hanging; }
}
