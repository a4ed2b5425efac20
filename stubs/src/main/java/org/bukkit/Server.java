// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The server as plugins see it. */
public interface Server {
    World getWorld(String name);
    World createWorld(WorldCreator creator);
    Player getPlayer(UUID uuid);
    Player getPlayer(String name);
    Collection<? extends Player> getOnlinePlayers();
    OfflinePlayer getOfflinePlayer(UUID uuid);
    Inventory createInventory(Object owner, int size, String title);
    BossBar createBossBar(String title, BarColor color, BarStyle style);
    int broadcastMessage(String message);
    BukkitScheduler getScheduler();
    PluginManager getPluginManager();
    boolean addRecipe(ShapedRecipe recipe);
}
