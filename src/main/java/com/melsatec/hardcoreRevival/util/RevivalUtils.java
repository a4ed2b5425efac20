/*
 * Stateless helpers for revival feedback: sounds, particle effects, a server-wide announcement and
 * a timestamp string. Each helper that takes a location does nothing when that location has no
 * world.
 */
package com.melsatec.hardcoreRevival.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class RevivalUtils {

    public static void playStartSound(Location loc) {
        World world = loc.getWorld();
        if (world != null)
            world.playSound(loc, Sound.BLOCK_BEACON_ACTIVATE, 1.2f, 1f);
    }

    public static void playCancelSound(Location loc) {
        World world = loc.getWorld();
        if (world != null)
            world.playSound(loc, Sound.BLOCK_ANVIL_LAND, 1f, 0.8f);
    }

    public static void playSuccessSound(Location loc) {
        World world = loc.getWorld();
        if (world != null) {
            world.playSound(loc, Sound.ENTITY_PLAYER_LEVELUP, 1f, 1.3f);
            world.playSound(loc, Sound.BLOCK_BEACON_DEACTIVATE, 0.6f, 1.2f);
        }
    }

    public static void spawnSpiralParticles(Location center, double radius, int points) {
        World world = center.getWorld();
        if (world == null) return;

        for (int i = 0; i < points; i++) {
            // Each point turns 0.25 radians and rises 0.05 blocks; with 40 points, the last one
            // sits 9.75 radians round (about one and a half turns) and 1.95 blocks up.
            double angle = i * 0.25;
            double x = Math.cos(angle) * radius;
            double y = i * 0.05;
            double z = Math.sin(angle) * radius;
            // The center is cloned so the caller's location is not moved.
            Location particleLoc = center.clone().add(new Vector(x, y, z));
            // A count of 1 with zero offsets and zero speed puts each particle exactly on its
            // point of the spiral.
            world.spawnParticle(Particle.SOUL_FIRE_FLAME, particleLoc, 1, 0, 0, 0, 0);
        }
    }

    public static void spawnSuccessParticles(Location loc) {
        World world = loc.getWorld();
        if (world == null) return;
        world.spawnParticle(Particle.END_ROD, loc, 100, 1, 1, 1, 0.05);
        world.spawnParticle(Particle.FLASH, loc, 3, 0.2, 0.2, 0.2, 0.01);
    }

    public static void broadcastRevivalMessage(Player reviver, Player revived) {
        Bukkit.broadcastMessage("§6⚡ " + reviver.getName() + " has revived §a" + revived.getName() + " §6from the dead!");
    }

    public static String formatTimestamp() {
        // Uses the server's default time zone, with day, month and two-digit year followed by
        // 24-hour time.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yy HH:mm"));
    }
}
