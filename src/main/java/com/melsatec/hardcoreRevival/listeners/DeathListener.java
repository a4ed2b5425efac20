/*
 * Runs the hardcore death cycle: it decides which deaths count, drops a revival tag for the dead
 * player, sends dead players' respawns to the prison, and sets up newborn protection on join. A
 * counted death drops a name tag holding the owner's UUID and name, then registers the player with
 * the dead-player manager. The respawn handler reads that manager to choose the prison location.
 * Join and quit keep the last-login time and the protection boss bar in step with the protection
 * manager.
 */
package com.melsatec.hardcoreRevival.listeners;

import com.melsatec.hardcoreRevival.HardcoreRevival;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.boss.BossBar;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataType;

public class DeathListener implements Listener {
    private final HardcoreRevival plugin;

    public DeathListener(HardcoreRevival plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        // A death in the prison world, or in any world whose name contains arena, returns before
        // anything is dropped or recorded, so it adds no second tag.
        if(player.getWorld().getName().equals("prison")){
            player.sendMessage("§c§lYou are trapped in the prison dimension! Only a revival can set you free.");
            return;
        }
        if(player.getWorld().getName().contains("arena")) {
            return;
        }

        // Protected players skip both the tag drop and the dead-player registration.
        if (plugin.getProtectionManager().hasProtection(player.getUniqueId())) {
            player.sendMessage("§d§lYour New Born protection saved you! No jail time.");
            return;
        }

        event.getPlayer().sendMessage("§cYou have died and been sent to the prison! wait until someone revives you.");
        // Drop nametag
        ItemStack tag = new ItemStack(Material.NAME_TAG);
        ItemMeta tm = tag.getItemMeta();

        tm.setDisplayName(ChatColor.GREEN + player.getName() + "'s Revival Gem");
        tm.getPersistentDataContainer().set(HardcoreRevival.OWNER_KEY, PersistentDataType.STRING, player.getUniqueId().toString());
        tm.getPersistentDataContainer().set(HardcoreRevival.OWNER_NAME, PersistentDataType.STRING, player.getName());
        // The owner key is what the craft listener looks for in the grid; object type Tag
        // separates this drop from crafted tokens, which carry Token.
        tm.getPersistentDataContainer().set(HardcoreRevival.OBJECT_TYPE, PersistentDataType.STRING, "Tag");
        List<String> lore = new ArrayList<String>();
        lore.add(ChatColor.GRAY + "Contains the soul of:");
        lore.add(ChatColor.YELLOW +player.getName());
        tm.setLore(lore);
        tm.addEnchant(Enchantment.EFFICIENCY, 1, true);
        tm.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        List<Float> flt = new ArrayList<>();
        // A single float of 1 is this item's model-data value; the crafted token uses 2 and the
        // universal totem uses 3.
        flt.add(1f);
        CustomModelDataComponent component = tm.getCustomModelDataComponent();
        component.setFloats(flt);
        tm.setCustomModelDataComponent(component);
        tag.setItemMeta(tm);

        // Protect tag from being destroyed or despawning
        Location loc = player.getLocation();
        Item dropped = player.getWorld().dropItemNaturally(loc, tag);

        // Catching these linkage errors lets the drop still happen on servers whose API lacks
        // these methods; the item then stays an ordinary dropped entity.
        try {
            dropped.setInvulnerable(true); // Can't be destroyed
            dropped.setUnlimitedLifetime(true); // Prevent despawning
        } catch (NoSuchMethodError | NoClassDefFoundError ignored) {
            // fallback for servers without these methods
        }

        // Mark player as dead
        plugin.getDeadPlayerManager().addDeadPlayer(player);
        plugin.getDeadPlayerManager().updateLastLogin(player.getUniqueId());
    }

    /**
     * HIGHEST priority runs after the lower priorities, so the prison location set here overrides
     * any set by earlier handlers.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // If the player is marked as dead (in prison), force them to respawn in the prison dimension
        if (plugin.getDeadPlayerManager().isDeadPlayer(uuid)) {
            event.setRespawnLocation(plugin.prisonLocation);
            player.sendMessage(ChatColor.RED + "💀 You have been sent to the prison upon death.");
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        // Last login is refreshed on every join, dead or not, before the protection manager
        // handles the player.
        plugin.getDeadPlayerManager().updateLastLogin(player.getUniqueId());

        plugin.getProtectionManager().handleJoin(event.getPlayer());
        // hasPlayedBefore is false only on a first join, so this grant happens once per player; if
        // the config key is missing, getInt returns 0 seconds.
        if (!player.hasPlayedBefore()) {
            // New player, grant NBP automatically
            int seconds = plugin.getConfig().getInt("newborn-protection-seconds");
            plugin.getProtectionManager().giveProtection(uuid, seconds);
            player.sendMessage("§aYou received newborn protection for your first playtime!");
        }
    }
    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        UUID uuid = e.getPlayer().getUniqueId();
        // Detaches every viewer from the bar, then drops it from the manager; a null bar means
        // nothing was stored for this UUID.
        BossBar bar = plugin.getProtectionManager().getBossBar(uuid);
        if (bar != null) {
            bar.removeAll();
            plugin.getProtectionManager().removeBossBar(uuid);
        }
    }
}
