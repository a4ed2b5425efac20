/*
 * Runs a timed revival at an item frame holding a totem: a task repeating once per second turns a
 * fixed glass block red and plays rising sounds and particles. After six seconds it teleports the
 * online target into the revival_hall world. Each run first checks that the frame still exists,
 * still holds a totem and that the target is online, and any failure calls abortRitual, which
 * restores the glass, unlocks the frame and drops the totem. Success calls completeRitual, which
 * turns the glass white, unlocks the frame and uses up the totem.
 */
package com.melsatec.hardcoreRevival.listeners;

import com.melsatec.hardcoreRevival.HardcoreRevival;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class RevivalRitual {

    private final HardcoreRevival plugin;
    /**
     * This block shows the ritual's state: red while it runs, white after success, and its idle
     * material after an abort.
     */
    private final Location ritualGlassLocation;
    /**
     * The glass's material while no ritual holds it red, which every abort restores.
     */
    private Material idleMaterial = Material.WHITE_STAINED_GLASS;

    public RevivalRitual(HardcoreRevival plugin, Location ritualGlassLocation) {
        this.plugin = plugin;
        this.ritualGlassLocation = ritualGlassLocation;
    }

    public void startPlayerRitual(Player reviver, ItemFrame frame, UUID targetUUID) {
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetUUID);

        // The target is checked again here because they may have left since any earlier check. On
        // failure the frame's item is dropped and the frame unlocked, as in abortRitual but
        // without the glass change or sound.
        if (!target.isOnline()) {
            reviver.sendMessage("§cThe target player went offline! Ritual aborted.");
            frame.getWorld().dropItemNaturally(frame.getLocation(), frame.getItem());
            frame.setItem(null);
            plugin.getLockedFrames().remove(frame.getUniqueId());
            frame.setGlowing(false);
            return;
        }

        Block glassBlock = ritualGlassLocation.getBlock();
        // Captured so an abort can restore the block; completion sets white instead. Red means
        // another ritual is running, so the material from before it is kept.
        if (glassBlock.getType() != Material.RED_STAINED_GLASS) idleMaterial = glassBlock.getType();
        // The copy is local, so each ritual's task restores the material seen at its own start
        // even if the field changes later.
        Material originalMaterial = idleMaterial;

        // Lock frame visually & functionally
        plugin.getLockedFrames().add(frame.getUniqueId());
        frame.setGlowing(true);

        glassBlock.setType(Material.RED_STAINED_GLASS);
        reviver.sendMessage("§cRevival ritual has begun... Stand back!");

        // The task runs at once and then every 20 ticks, and seconds counts the runs, so the
        // revival happens on the seventh run, about six seconds in.
        new BukkitRunnable() {
            int seconds = 0;

            @Override
            public void run() {
                // The frame is fetched by UUID on each run; if it is no longer found, the result
                // is null and the ritual aborts.
                ItemFrame currentFrame = (ItemFrame) frame.getWorld().getEntity(frame.getUniqueId());
                if (currentFrame == null) {
                    abortRitual(frame, glassBlock, originalMaterial);
                    cancel();
                    return;
                }

                ItemStack item = currentFrame.getItem();
                if (item == null || !isRevivalTotem(item)) {
                    reviver.sendMessage("§cThe Revival Totem was removed! Ritual failed.");
                    abortRitual(frame, glassBlock, originalMaterial);
                    cancel();
                    return;
                }

                if (!target.isOnline()) {
                    reviver.sendMessage("§cThe target player went offline! Ritual failed.");
                    abortRitual(frame, glassBlock, originalMaterial);
                    cancel();
                    return;
                }

                // Pitch rises by 0.05 per run, from 0.8 on the first run to 1.1 on the seventh,
                // and only players within 25 blocks of the frame hear this sound.
                float pitch = 0.8f + seconds * 0.05f;
                for (Player p : frame.getWorld().getPlayers()) {
                    if (p.getWorld().equals(frame.getWorld()) &&
                            p.getLocation().distance(frame.getLocation()) <= 25) {
                        p.playSound(frame.getLocation(), Sound.ENTITY_EVOKER_PREPARE_SUMMON, 2.0f, pitch);
                    }
                }

                frame.getWorld().playSound(frame.getLocation(), Sound.BLOCK_BEACON_AMBIENT, 1.0f, 1.0f);

                // From the third run on, every second starts another spiral task, so several
                // spirals overlap.
                if (seconds >= 2) spawnSpiralParticles(frame.getLocation());

                if (seconds >= 6) {
                    // getPlayer gives null if the target left after this run's online check; the
                    // ritual still completes and uses up the totem in that case.
                    Player revivedPlayer = target.getPlayer();
                    if (revivedPlayer != null) {
                        Location hallSpawn = new Location(Bukkit.getWorld("revival_hall"), 42.5, 11, 0.5, 90f, 5f);
                        revivedPlayer.teleport(hallSpawn);

                        // Both effects last 200 ticks, ten seconds; slow falling uses amplifier 2,
                        // and glowing shows its icon.
                        revivedPlayer.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 200, 2, false, false, false));
                        revivedPlayer.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, 200, 0, false, false, true));

                        revivedPlayer.sendTitle("§aYou have been revived!", "§7Welcome back!", 10, 60, 10);
                        revivedPlayer.playSound(hallSpawn, Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
                        frame.getWorld().playSound(frame.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_IMPACT, 1.5f, 1.0f);
                        frame.getWorld().playSound(frame.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 2.0f, 1.2f);

                        // Remove them from the dead players list
                        plugin.getDeadPlayerManager().remove(revivedPlayer.getUniqueId());

                        // Grant the configured protection time after revival
                        int revivedSeconds = plugin.getConfig().getInt("revived-protection-seconds");
                        // If the config key is missing, getInt gives 0.
                        plugin.getProtectionManager().giveProtection(revivedPlayer.getUniqueId(), revivedSeconds);
                        plugin.getLogger().info("Removed " + revivedPlayer.getName() + " from deadplayersList after revival.");
                    }

                    completeRitual(frame, glassBlock);
                    reviver.sendMessage("§aRitual complete! " + target.getName() + " has been revived.");
                    cancel();
                }

                seconds++;
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

    /**
     * A totem is any item whose object-type tag equals "Token", ignoring case; an item without
     * meta never qualifies.
     */
    private boolean isRevivalTotem(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return false;
        PersistentDataContainer data = meta.getPersistentDataContainer();
        String objectType = data.get(HardcoreRevival.OBJECT_TYPE, PersistentDataType.STRING);
        return objectType != null && objectType.equalsIgnoreCase("Token");
    }

    /**
     * Every failure during the ritual ends here, and the frame's current item is dropped at the
     * frame so the totem goes back into the world.
     */
    private void abortRitual(ItemFrame frame, Block glassBlock, Material originalMaterial) {
        frame.getWorld().playSound(frame.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 0.8f);
        glassBlock.setType(originalMaterial);

        plugin.getLockedFrames().remove(frame.getUniqueId());
        frame.setGlowing(false);

        ItemStack current = frame.getItem();
        if (current != null) {
            frame.getWorld().dropItemNaturally(frame.getLocation(), current);
            frame.setItem(null);
        }
    }

    /**
     * Unlike abortRitual, the frame's item is cleared without being dropped, so the totem is used
     * up, and the glass becomes white whatever it was before.
     */
    private void completeRitual(ItemFrame frame, Block glassBlock) {
        glassBlock.setType(Material.WHITE_STAINED_GLASS);
        plugin.getLockedFrames().remove(frame.getUniqueId());

        frame.setItem(null);
        frame.setGlowing(false);
    }

    /**
     * Draws a rising helix of radius 1.2 around the point, one step per tick. Each tick places 20
     * particles, turning the angle by pi/30 per particle, so one full turn takes 60 particles or 3
     * ticks. The height grows by 0.0025 per particle, which is 0.05 per tick.
     */
    public void spawnSpiralParticles(Location center) {
        new BukkitRunnable() {
            double theta = 0;
            double height = 0;
            final double radius = 1.2;
            final double heightStep = 0.05;
            final int pointsPerTick = 20;
            final double maxHeight = 4.0;

            @Override
            public void run() {
                for (int i = 0; i < pointsPerTick; i++) {
                    double x = radius * Math.cos(theta);
                    double z = radius * Math.sin(theta);
                    Location loc = center.clone().add(x, height, z);
                    center.getWorld().spawnParticle(Particle.TOTEM_OF_UNDYING, loc, 1,
                            0, 0, 0, 0);
                    theta += Math.PI / 30;
                    height += heightStep / pointsPerTick;
                }

                // The height passes 4.0 after about 80 ticks, roughly four seconds, and the task
                // then stops itself.
                if (height > maxHeight) {
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }
}
