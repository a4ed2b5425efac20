/*
 * Shows a three-button inventory that confirms reviving a chosen player, and turns its clicks and
 * closes into a ritual start or a cancellation. openConfirmationGUI records the viewer-to-target
 * pair in the plugin's confirmation map. The click handler reads that pair together with the frame
 * map. The close handler ends a universal revival session when the player leaves without choosing.
 * Before every close the code makes itself, it flags the player in the forced-close set so
 * onInventoryClose skips that close. All three handlers recognise screens by their title text
 * alone.
 */
package com.melsatec.hardcoreRevival.util;

import com.melsatec.hardcoreRevival.HardcoreRevival;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ConfirmationGUI implements Listener {
    private final HardcoreRevival plugin;

    public ConfirmationGUI(HardcoreRevival plugin) {
        this.plugin = plugin;
    }

    /**
     * Slots 13, 11 and 15 hold the target's head, the confirm wool and the cancel wool. The click
     * handler tells the buttons apart by material, so clicking the head does nothing.
     */
    public void openConfirmationGUI(Player player, UUID targetUUID) {
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetUUID);

        Inventory confirmInv = Bukkit.createInventory(null, 27, ChatColor.DARK_GREEN + "Confirm Revival");

        ItemStack playerHead = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta skullMeta = (SkullMeta) playerHead.getItemMeta();
        if (skullMeta != null) {
            skullMeta.setOwningPlayer(target);
            skullMeta.setDisplayName(ChatColor.GOLD + target.getName());
            playerHead.setItemMeta(skullMeta);
        }
        confirmInv.setItem(13, playerHead);

        ItemStack confirmItem = new ItemStack(Material.GREEN_WOOL);
        ItemMeta confirmMeta = confirmItem.getItemMeta();
        if (confirmMeta != null) {
            confirmMeta.setDisplayName(ChatColor.GREEN + "Confirm Revival");
            confirmItem.setItemMeta(confirmMeta);
        }
        confirmInv.setItem(11, confirmItem);

        ItemStack cancelItem = new ItemStack(Material.RED_WOOL);
        ItemMeta cancelMeta = cancelItem.getItemMeta();
        if (cancelMeta != null) {
            cancelMeta.setDisplayName(ChatColor.RED + "Cancel");
            cancelItem.setItemMeta(cancelMeta);
        }
        confirmInv.setItem(15, cancelItem);

        player.openInventory(confirmInv);
        // The pair is stored after the screen opens. Clicks from a viewer with no entry are
        // ignored.
        plugin.getConfirmationMap().put(player.getUniqueId(), targetUUID);
    }

    @EventHandler
    public void handleConfirmationClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // This exact title must match the one set in openConfirmationGUI and the one checked in
        // onInventoryClose, or the screen stops responding.
        if (!event.getView().getTitle().equals(ChatColor.DARK_GREEN + "Confirm Revival")) return;

        // Cancelling before any other check keeps the head and wool from being taken out, even
        // when the click is then ignored.
        event.setCancelled(true);

        ItemStack clickedItem = event.getCurrentItem();
        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;

        UUID playerUUID = player.getUniqueId();
        UUID targetUUID = plugin.getConfirmationMap().get(playerUUID);

        if (targetUUID == null) return;

        if (clickedItem.getType() == Material.GREEN_WOOL) {
            // The flag is set before closeInventory so that the close event this triggers returns
            // early, instead of dropping the totem and ending the session.
            plugin.getForcedGUIClose().add(player.getUniqueId());
            player.closeInventory();

            ItemFrame frame = plugin.getFrameMap().get(playerUUID);

            if (frame != null) {
                plugin.getRitualManager().startPlayerRitual(player, frame, targetUUID);
                plugin.getFrameMap().remove(playerUUID);
            } else {
                player.sendMessage(ChatColor.RED + "Error: Could not find the revival totem frame!");
            }

            // This cleanup runs whether or not a frame was found.
            plugin.getConfirmationMap().remove(playerUUID);
            plugin.getFrameMap().remove(playerUUID);
            plugin.getUniversalRevivalSessions().remove(playerUUID);
            player.sendMessage(ChatColor.GREEN + "Revival ritual started for "
                    + Bukkit.getOfflinePlayer(targetUUID).getName());
        } else if (clickedItem.getType() == Material.RED_WOOL) {
            // The frame is read first so that its lock, glow and held item can be undone once the
            // maps are cleared and the screen is closed.
            ItemFrame frame = plugin.getFrameMap().get(playerUUID);
            plugin.getConfirmationMap().remove(playerUUID);
            plugin.getUniversalRevivalSessions().remove(playerUUID);

            plugin.getForcedGUIClose().add(player.getUniqueId());
            player.closeInventory();

            if (frame != null) {
                frame.getWorld().playSound(frame.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 0.8f);
                plugin.getLockedFrames().remove(frame.getUniqueId());
                frame.setGlowing(false);

                // Whatever the frame holds is dropped at the frame and the frame is emptied,
                // giving the totem back to the world.
                ItemStack current = frame.getItem();
                if (current != null) {
                    frame.getWorld().dropItemNaturally(frame.getLocation(), current);
                    frame.setItem(null);
                }
            }

            player.sendMessage(ChatColor.RED + "Revival cancelled.");
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        Player player = (Player) event.getPlayer();
        UUID playerUUID = player.getUniqueId();

        // remove both clears the flag and reports whether it was set, so each flag skips exactly
        // one close.
        if (plugin.getForcedGUIClose().remove(playerUUID)) return;
        // Closes matter only during a universal revival session; all other closes are ignored.
        if (!plugin.getUniversalRevivalSessions().contains(playerUUID)) return;

        String title = event.getView().getTitle();
        // Leaving either the dead-player list or this confirmation screen cancels the session.
        if (!(title.startsWith("☠ Dead Players")
                || title.equals(ChatColor.DARK_GREEN + "Confirm Revival"))) {
            return;
        }

        ItemFrame frame = plugin.getFrameMap().get(playerUUID);
        // The held item is dropped only when the frame is in the world named revival_hall;
        // elsewhere it stays in the frame, although the sound, lock and glow are still handled
        // below.
        if (frame != null && frame.getWorld().getName().equals("revival_hall")) {
            ItemStack current = frame.getItem();
            if (current != null) {
                frame.getWorld().dropItemNaturally(frame.getLocation(), current);
                frame.setItem(null);
            }
        }

        if (frame != null) {
            frame.getWorld().playSound(frame.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 0.8f);
        }

        plugin.getUniversalRevivalSessions().remove(playerUUID);
        plugin.getFrameMap().remove(playerUUID);
        if (frame != null) {
            plugin.getLockedFrames().remove(frame.getUniqueId());
            frame.setGlowing(false);
        }

        player.sendMessage(ChatColor.RED + "Revival cancelled. Your universal revival totem has been dropped.");
    }

}
