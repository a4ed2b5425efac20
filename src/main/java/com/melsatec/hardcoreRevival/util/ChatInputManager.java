/*
 * Captures a player's next chat line as a one-shot reply. waitForInput stores a callback under the
 * player's UUID. The chat listener then cancels that player's next message, removes the callback
 * and runs it with the text on the server thread. A second prompt before a reply replaces the
 * first callback.
 */
package com.melsatec.hardcoreRevival.util;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatInputManager implements Listener {
    private final JavaPlugin plugin;
    // Chat arrives on its own thread while prompts are registered on the server thread.
    private final ConcurrentHashMap<UUID, Consumer<String>> waiting = new ConcurrentHashMap<>();

    public ChatInputManager(JavaPlugin plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public void waitForInput(Player player, Consumer<String> callback) {
        player.sendMessage("§7Type your search query or §ccancel§7 to exit.");
        waiting.put(player.getUniqueId(), callback);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        if (waiting.containsKey(uuid)) {
            event.setCancelled(true);
            String message = event.getMessage();
            Consumer<String> callback = waiting.remove(uuid);
            // runTask moves the callback from the async chat thread onto the server thread, where
            // it can use the Bukkit API.
            Bukkit.getScheduler().runTask(plugin, () -> callback.accept(message));
        }
    }
}
