// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

/** A head's meta: also the player it shows. */
public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    public OfflinePlayer getOwningPlayer() { return owner; }

    @Override
    public SkullMeta clone() { return (SkullMeta) super.clone(); }
}
