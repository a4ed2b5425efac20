// Stand-in server for HardcoreRevival's tests and console, written from the plugin's calls.
package com.melsatec.standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** A player, online or not; what it is sent is printed as [Name] text. */
public class StandinPlayer extends StandinEntity implements Player {
    private final String name;
    boolean online, op, playedBefore;
    private final PlayerInventory inventory = new PlayerInventory();
    InventoryView view;
    final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

    public StandinPlayer(StandinServer server, String name, UUID uuid, Location location) {
        super(server, EntityType.PLAYER, location, uuid);
        this.name = name;
    }

    /** The UUID an offline-mode server gives a name. */
    public static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override public String getName() { return name; }
    @Override public boolean isOnline() { return online; }
    @Override public Player getPlayer() { return online ? this : null; }
    @Override public boolean isOp() { return op; }
    @Override public boolean hasPlayedBefore() { return playedBefore; }
    @Override public PlayerInventory getInventory() { return inventory; }
    /**
     * Always null here, while Bukkit returns the player's bed or respawn-anchor spawn when one is
     * set.
     */
    @Override public Location getBedSpawnLocation() { return null; }

    /** Ops have every permission; others get the plugin.yml default. */
    @Override
    public boolean hasPermission(String permission) {
        // Unlike Bukkit, an op passes even a permission whose default is false, and a non-op never
        // gets one whose default is "not op".
        String def = server.permissionDefault(permission);
        return op || "true".equals(def);
    }

    @Override
    public void sendMessage(String message) { if (online) server.print("[" + name + "] " + message); }

    @Override
    public Spigot spigot() {
        return (ChatMessageType position, BaseComponent component) -> sendMessage("action bar: " + component.toPlainText());
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        sendMessage("title: " + title + " | " + subtitle);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) { sendMessage("sound " + sound); }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public boolean teleport(Location location) { return teleport(location, PlayerTeleportEvent.TeleportCause.PLUGIN); }

    /** Fires PlayerTeleportEvent; moves only if it isn't cancelled. */
    public boolean teleport(Location to, PlayerTeleportEvent.TeleportCause cause) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, cause);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        setLocation(to);
        server.print(name + " is now at " + location);
        return true;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(inventory);
        return view;
    }

    @Override
    public void closeInventory() {
        if (view == null) return;
        InventoryView closing = view;
        view = null;
        server.getPluginManager().callEvent(new InventoryCloseEvent(closing, this));
    }
}
