/*
 * Keeps the prison and revival_hall worlds unchanged by non-operator players, and blocks
 * player-versus-player damage in revival_hall. Each handler checks the world name, lets operators
 * through, then cancels the event and usually tells the player why. The block, bucket and sign
 * handlers cover both worlds and match names exactly, case-sensitive. The hanging, entity-place
 * and PvP handlers cover only revival_hall and match ignoring case.
 */
package com.melsatec.hardcoreRevival.listeners;

import com.melsatec.hardcoreRevival.HardcoreRevival;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityPlaceEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;

public class PrisonBlockListener implements Listener {
    private final HardcoreRevival plugin;
    public PrisonBlockListener(HardcoreRevival plugin) {this.plugin = plugin;}
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        // Operators skip every check; for anyone else, the world name decides which message comes
        // with the cancellation.
        if(event.getPlayer().isOp()) return;
        if(event.getPlayer().getWorld().getName().equals("prison")) {
            event.setCancelled(true);
            event.getPlayer().sendMessage("§cYou cannot place blocks in the prison!");
        }
        else if(event.getPlayer().getWorld().getName().equals("revival_hall")) {
            event.setCancelled(true);
            event.getPlayer().sendMessage("§cYou cannot place blocks in the Revival Hall!");
        }
    }

@EventHandler
public void onBlockBreak(BlockBreakEvent event) {
    if(event.getPlayer().isOp()) return;
    if(event.getPlayer().getWorld().getName().equals("prison")) {
        event.setCancelled(true);
        event.getPlayer().sendMessage("§cYou cannot break blocks in the prison!");
    }
    else if(event.getPlayer().getWorld().getName().equals("revival_hall")) {
        event.setCancelled(true);
        event.getPlayer().sendMessage("§cYou cannot break blocks in the Revival Hall!");
    }
}
    @EventHandler
    public void onHangingBreakByPlayer(HangingBreakByEntityEvent event) {
        World world = event.getEntity().getWorld();
        if (!world.getName().equalsIgnoreCase("revival_hall")) return;
        // Only handle removals done by players
        if (!(event.getRemover() instanceof Player player)) return;
        if (player.isOp()) return;
        // Only item frames are protected, and they are cancelled without a message; other hanging
        // entities are left alone.
        if (event.getEntity() instanceof ItemFrame frame) {
            event.setCancelled(true);
        }
    }
    @EventHandler
    public void onEntityPlace(EntityPlaceEvent event) {
        World world = event.getEntity().getWorld();
        if (!world.getName().equalsIgnoreCase("revival_hall")) return;
        // getPlayer can be null here, and such placements are still cancelled, just without a
        // message.
        Player player = event.getPlayer();
        if (player != null) {
            if (player.isOp()) return;
        }

        event.setCancelled(true);
        if (event.getPlayer() != null) {
            event.getPlayer().sendMessage(ChatColor.RED + "You cannot place entities in the Revival Hall!");
        }
    }

    @EventHandler
    public void onWaterPlace(PlayerBucketEmptyEvent event) {
        // This handler checks operators first and the world after, while the fill handler below
        // checks the world first; the outcome is the same.
        Player player = event.getPlayer();
        if (player != null) {
            if (player.isOp()) return;
        }
        if(event.getPlayer().getWorld().getName().equals("prison") || event.getPlayer().getWorld().getName().equals("revival_hall")) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(ChatColor.RED + "You cannot place here!");
        }
    }

    @EventHandler
    public void onWaterPick(PlayerBucketFillEvent event) {
        if(!event.getPlayer().getWorld().getName().equals("prison") && !event.getPlayer().getWorld().getName().equals("revival_hall")) {
            return;
        }
        Player player = event.getPlayer();
        if (player != null) {
            if (player.isOp()) return;
        }

        event.setCancelled(true);
        event.getPlayer().sendMessage(ChatColor.RED + "You cannot place here!");
    }

    /**
     * There is no op bypass here, so even operators can't hit each other in the revival hall;
     * damage whose damager is not a Player entity, such as a projectile, is left alone.
     */
    @EventHandler
    public void onPvpInRevivalWorld(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player victim)) return;
        if (!(event.getDamager() instanceof Player attacker)) return;

        World world = victim.getWorld();
        if (world.getName().equalsIgnoreCase("revival_hall")) {
            event.setCancelled(true);
            attacker.sendMessage(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "⚠ This is a holy place! Fighting is forbidden.");
            // The refusal sound plays only for the attacker, at the attacker's own location.
            attacker.playSound(attacker.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);

        }
    }

    @EventHandler
    public void onSignEdit(SignChangeEvent event) {
        if(!event.getPlayer().getWorld().getName().equals("prison") && !event.getPlayer().getWorld().getName().equals("revival_hall")) {
            return;
        }
        Player player = event.getPlayer();
        if (player != null) {
            if (player.isOp()) return;
        }

        event.setCancelled(true);
        event.getPlayer().sendMessage(ChatColor.RED + "You cannot change here!");
    }
}
