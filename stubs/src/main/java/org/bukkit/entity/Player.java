// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    PlayerInventory getInventory();
    Spigot spigot();
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
    void playSound(Location location, Sound sound, float volume, float pitch);
    boolean addPotionEffect(PotionEffect effect);
    /** Fires PlayerTeleportEvent (cause PLUGIN); moves only if it isn't cancelled. */
    boolean teleport(Location location);
    Location getBedSpawnLocation();
    boolean hasPlayedBefore();
    InventoryView openInventory(Inventory inventory);
    void closeInventory();

    interface Spigot {
        void sendMessage(ChatMessageType position, BaseComponent component);
    }
}
