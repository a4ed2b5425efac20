/*
 * Enforces use rules for soul items and the revival_hall world. Name tags carrying a "Tag" or
 * "Token" object type cannot be used on any entity except item frames, which stay open so totems
 * can go into frames. In revival_hall, non-op players cannot teleport by ender pearl, and item
 * frames cannot be hung unless an op places them.
 */
package com.melsatec.hardcoreRevival.listeners;

import com.melsatec.hardcoreRevival.HardcoreRevival;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.GlowItemFrame;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class UseRestrictionListener implements Listener {
    private final HardcoreRevival plugin;
    public UseRestrictionListener(HardcoreRevival plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onUseRevivalTag(PlayerInteractEntityEvent event) {
        // The interact event fires once per hand; only the main-hand call is handled, which
        // matches the main-hand item read below.
        if (event.getHand() != EquipmentSlot.HAND) return;

        Entity entity = event.getRightClicked();

        // Item frames and glow item frames are skipped so a totem can still be placed into a
        // frame.
        if (entity.getType().toString().equalsIgnoreCase("ITEM_FRAME") || entity.getType().toString().equalsIgnoreCase("GLOW_ITEM_FRAME")) return;

        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();

        if (!item.getType().toString().equalsIgnoreCase("NAME_TAG")) return;

        if (item == null || !item.hasItemMeta()) return;

        ItemMeta meta = item.getItemMeta();
        PersistentDataContainer data = meta.getPersistentDataContainer();
        String tagOrTotem = data.get(HardcoreRevival.OBJECT_TYPE, PersistentDataType.STRING);

        // Unlike the frame handler, these values must match exactly, including case. Cancelling
        // stops the tag from renaming the entity, and a "Token" is blocked without any message.
        if (tagOrTotem != null && (tagOrTotem.equals("Tag") || tagOrTotem.equals("Token"))) {
            event.setCancelled(true);

            if (tagOrTotem.equals("Tag")) {
                player.sendMessage(ChatColor.RED + "It’s no longer just a name tag — it’s holding a soul.");
                player.getWorld().playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.8f);
            }
        }
    }
    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();

        // Exempt ops from the restrictions
        if (player != null && player.isOp()) return;

        // The test uses the world the player is in when the pearl teleport fires.
        if (event.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL &&
                event.getPlayer().getWorld().getName().equalsIgnoreCase("revival_hall")) {
            event.setCancelled(true);  // Cancel the ender pearl teleportation
            event.getPlayer().sendMessage(ChatColor.RED + "Ender Pearl teleportation is disabled in this world!");
        }
    }

    @EventHandler
    public void onHangingPlace(HangingPlaceEvent event) {
        Player player = event.getPlayer();

        // Exempt ops from the restrictions
        if (player != null && player.isOp()) return;

        // A placement with no player is not exempt, so in revival_hall it is cancelled as well.
        if (event.getEntity().getWorld().getName().equalsIgnoreCase("revival_hall") &&
                (event.getEntity() instanceof ItemFrame || event.getEntity() instanceof GlowItemFrame)) {
            event.setCancelled(true);  // Cancel the ItemFrame/glow frame placement
        }
    }

}
