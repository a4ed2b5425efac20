/*
 * Starts revival rituals when a player puts a tagged totem into an empty item frame in the
 * revival_hall world, and keeps locked frames from being broken or clicked while a ritual runs.
 * The placement handler reads the totem's persistent data. An owner value of "Universal", or no
 * owner, opens the dead-player selection GUI, while a UUID hands the frame to the ritual manager.
 * Both paths add the frame's UUID to the plugin's shared locked-frame set, which the other two
 * handlers read and the ritual code clears when it ends.
 */
package com.melsatec.hardcoreRevival.listeners;

import com.melsatec.hardcoreRevival.HardcoreRevival;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Rotation;
import org.bukkit.Sound;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class RevivalListener implements Listener {

    private final HardcoreRevival plugin;

    public RevivalListener(HardcoreRevival plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onItemFrameInteract(PlayerInteractEntityEvent e) {
        Player player = e.getPlayer();

        if (!(e.getRightClicked() instanceof ItemFrame frame)) return;

        // Only an empty frame qualifies; a frame already holding any item is left to normal
        // interaction.
        if (frame.getItem() != null && !frame.getItem().getType().equals(Material.AIR)) return;

        ItemStack handItem = player.getInventory().getItemInMainHand();
        if (handItem == null || handItem.getType().equals(Material.AIR)) return;

        ItemMeta meta = handItem.getItemMeta();
        if (meta == null) return;

        PersistentDataContainer data = meta.getPersistentDataContainer();
        String objectType = data.get(HardcoreRevival.OBJECT_TYPE, PersistentDataType.STRING);

        // The type tag is compared ignoring case, so "token" and "TOKEN" both count.
        if (objectType == null || !objectType.equalsIgnoreCase("Token")) return;

        // Restrict to Revival Hall world
        if (!frame.getWorld().getName().equalsIgnoreCase("revival_hall")) {
            player.sendMessage("§cYou can only use revival totems inside the Revival Hall!");
            return;
        }

        // A missing owner entry or "Universal" in any case means a universal totem; any other
        // value is parsed as a UUID, and UUID.fromString throws on text that is not one.
        String targetUUIDStr = data.get(HardcoreRevival.OWNER_KEY, PersistentDataType.STRING);

        // Universal Totem
        if (targetUUIDStr == null || targetUUIDStr.equalsIgnoreCase("Universal")) {
            // The event is not cancelled, so the frame still takes the totem, and the 5-tick delay
            // runs this setup after that. The session, the frame and a null confirmation entry are
            // stored under the player's UUID for the selection GUI to use.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                plugin.getUniversalRevivalSessions().add(player.getUniqueId());
                plugin.getFrameMap().put(player.getUniqueId(), frame);
                plugin.getLockedFrames().add(frame.getUniqueId());

                frame.setGlowing(true);
                frame.setRotation(Rotation.NONE);

                plugin.getConfirmationMap().put(player.getUniqueId(), null);
                plugin.getDeadPlayerListGUI().openGUI(player, 0, null, true);

                player.sendMessage("§aSelect a player from the list to revive using the Universal Totem.");
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.2f);
            }, 5L);
            return;
        }

        UUID targetUUID = UUID.fromString(targetUUIDStr);
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetUUID);

        if (!target.isOnline()) {
            // Cancelling means the frame never receives the totem, so it stays in the player's
            // hand.
            e.setCancelled(true);
            player.sendMessage("§cYou cannot start revival! The player §e" + target.getName() + " §cis offline.");
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
            return;
        }

        // The same 5-tick delay lets the totem land in the frame before the ritual's per-second
        // check that the frame holds a totem.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            plugin.getLockedFrames().add(frame.getUniqueId());
            frame.setGlowing(true);
            frame.setRotation(Rotation.NONE);

            plugin.getRitualManager().startPlayerRitual(player, frame, targetUUID);
        }, 5L);
    }

    // Prevent frame breaking
    @EventHandler(ignoreCancelled = true)
    public void onFrameBreak(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof ItemFrame frame)) return;

        // Damage to a locked frame from any entity is cancelled; only a player damager gets the
        // message and sound.
        if (plugin.getLockedFrames().contains(frame.getUniqueId())) {
            e.setCancelled(true);
            if (e.getDamager() instanceof Player p) {
                p.sendMessage("§cYou cannot disturb the revival ritual!");
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
            }
        }
    }

    // Prevent interactions during ritual
    @EventHandler(ignoreCancelled = true)
    public void onLockedFrameInteract(PlayerInteractEntityEvent e) {
        if (!(e.getRightClicked() instanceof ItemFrame frame)) return;

        // Default priority runs before the HIGH placement handler, so rotating or taking the totem
        // is blocked until the ritual code removes the frame's UUID.
        if (plugin.getLockedFrames().contains(frame.getUniqueId())) {
            e.setCancelled(true);
            e.getPlayer().sendMessage("§cThe revival totem is locked during the ritual!");
        }
    }
}
