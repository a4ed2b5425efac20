/*
 * Handles the revivalhall and return commands with a five-second countdown, then teleports the
 * player to the revival hall or back to the overworld. Each countdown is a repeating task stored
 * in pendingTeleports under the player's UUID. That map blocks a second command while one runs,
 * and lets the move listener cancel it. The task removes its own entry when it finishes or when
 * the player goes offline, and the move handler removes it when the player changes block. Players
 * other than ops cannot start a countdown while in the prison world.
 */
package com.melsatec.hardcoreRevival.listeners;

import com.melsatec.hardcoreRevival.HardcoreRevival;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class TeleportCommands implements CommandExecutor, Listener {

    private final HardcoreRevival plugin;
    /**
     * Holds at most one countdown per player. Every way a countdown ends must remove the entry, or
     * later commands report a teleport already in progress.
     */
    private final Map<UUID, BukkitRunnable> pendingTeleports = new HashMap<>();

    public TeleportCommands(HardcoreRevival plugin) {
        this.plugin = plugin;
        // The class registers itself as a listener so onMove can cancel countdowns that the
        // commands start.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return true;
        }

        if (!player.isOp() && player.getWorld().getName().equalsIgnoreCase("prison")) {
            sender.sendMessage(ChatColor.RED + "Teleportations are not enabled in prison");
            return true;
        }

        if (pendingTeleports.containsKey(player.getUniqueId())) {
            player.sendMessage(ChatColor.RED + "Teleport already in progress!");
            return true;
        }

        // Command names are matched ignoring case; any other command returns false, so Bukkit
        // shows its usage text.
        switch (cmd.getName().toLowerCase()) {
            case "revivalhall" -> startTeleportCountdown(player, true);
            case "return" -> startTeleportCountdown(player, false);
            default -> {
                return false;
            }
        }

        return true;
    }

    private void startTeleportCountdown(Player player, boolean toRevivalHall) {
        player.sendMessage(ChatColor.YELLOW + (toRevivalHall
                ? "Teleporting to Revival Hall in 5 seconds... Don't move!"
                : "Returning to overworld in 5 seconds... Don't move!"));

        // The first run is immediate. Runs one second apart show 5, 4, 3, 2, 1 with pitch going
        // from 0.8 to 1.2, and the sixth run, about five seconds in, finds timeLeft at 0 and
        // teleports.
        BukkitRunnable task = new BukkitRunnable() {
            int timeLeft = 5;
            float pitch = 0.8F;

            @Override
            public void run() {
                // An offline player never fires a move event, so this check is what frees the
                // entry for them.
                if (!player.isOnline()) {
                    cancel();
                    pendingTeleports.remove(player.getUniqueId());
                    return;
                }

                if (timeLeft <= 0) {
                    if (toRevivalHall) {
                        teleportToRevivalHall(player);
                    } else {
                        teleportToOverworld(player);
                    }
                    // This clears the entry when the countdown ends normally; the offline check
                    // and onMove clear it on the other paths.
                    pendingTeleports.remove(player.getUniqueId());
                    cancel();
                    return;
                }

                player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ChatColor.AQUA + "Teleporting in " + timeLeft + "..."));
                player.getWorld().playSound(player.getLocation(), Sound.BLOCK_PORTAL_AMBIENT, 0.9f, pitch);
                player.getWorld().spawnParticle(Particle.PORTAL, player.getLocation().add(0, 1, 0), 40, 0.5, 0.5, 0.5, 0.02);

                timeLeft--;
                pitch += 0.1f;
            }
        };

        pendingTeleports.put(player.getUniqueId(), task);
        task.runTaskTimer(plugin, 0L, 20L); // runs once per second
    }

    private void teleportToRevivalHall(Player player) {
        // Ensure the revival hall is initialized
        if (plugin.revivalhallLocation == null) {
            player.sendMessage(ChatColor.RED + "Revival Hall world not found!");
            return;
        }

        Location hallLocation = plugin.revivalhallLocation;

        // Play sound & particles at player's current location
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1.5f, 1.0f);
        player.getWorld().spawnParticle(Particle.PORTAL, player.getLocation(), 100, 1, 1, 1, 0.1);

        // Teleport player
        player.teleport(hallLocation);

        // Play sound & particles at destination
        plugin.revivalhallWorld.playSound(hallLocation, Sound.ENTITY_ENDERMAN_TELEPORT, 1.5f, 1.0f);
        plugin.revivalhallWorld.spawnParticle(Particle.PORTAL, hallLocation, 100, 1, 1, 1, 0.1);

        player.sendMessage(ChatColor.LIGHT_PURPLE + "You have arrived at the Revival Hall!");
    }


    private void teleportToOverworld(Player player) {
        // Prevent usage outside Revival Hall
        if (!player.getWorld().getName().equalsIgnoreCase("revival_hall")) {
            player.sendMessage(ChatColor.RED + "You can only return from revival hall");
            return;
        }

        // The destination world is always the one named "world".
        World overworld = Bukkit.getWorld("world");
        if (overworld == null) {
            player.sendMessage(ChatColor.RED + "Overworld not found!");
            return;
        }

        Location respawnLocation = player.getBedSpawnLocation();
        // A bed spawn is used only if it lies in that world; with no bed spawn, or one elsewhere,
        // the world spawn is used.
        if (respawnLocation == null || !respawnLocation.getWorld().equals(overworld)) {
            respawnLocation = overworld.getSpawnLocation();
        }

        // Particle + sound at current location (Revival Hall)
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1.5f, 1.0f);
        player.getWorld().spawnParticle(Particle.PORTAL, player.getLocation(), 100, 1, 1, 1, 0.1);

        // Teleport player
        player.teleport(respawnLocation);

        // Particle + sound at new location (Overworld)
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1.5f, 1.0f);
        // After the teleport, getWorld and getLocation refer to the destination, so these effects
        // play on arrival.
        player.getWorld().spawnParticle(Particle.PORTAL, player.getLocation(), 100, 1, 1, 1, 0.1);

        player.sendMessage(ChatColor.GREEN + "You have returned safely to your world!");
    }


    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (!pendingTeleports.containsKey(player.getUniqueId())) return;

        // Only a change of block coordinates cancels, so turning the head or moving within one
        // block does not.
        if (event.getFrom().getBlockX() != event.getTo().getBlockX()
                || event.getFrom().getBlockY() != event.getTo().getBlockY()
                || event.getFrom().getBlockZ() != event.getTo().getBlockZ()) {
            BukkitRunnable task = pendingTeleports.remove(player.getUniqueId());
            if (task != null) task.cancel();

            player.sendMessage(ChatColor.RED + "Teleport canceled because you moved!");
            player.getWorld().playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1.0f, 0.7f);
        }
    }
}
