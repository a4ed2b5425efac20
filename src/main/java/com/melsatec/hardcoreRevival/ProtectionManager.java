/*
 * Tracks New Born protection as remaining seconds per player UUID, shows it on a per-player boss
 * bar, and stores it in protection.yml under players.<uuid> with name, remaining and enabled keys.
 * The constructor reads its settings from config.yml and the saved data, then starts two repeating
 * timers. One counts down online players only and clears protection at zero; the other writes
 * every tracked player back to the file. The three HashMaps are shared by the timers, the public
 * methods and reload.
 */
package com.melsatec.hardcoreRevival;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ProtectionManager {

    private final HardcoreRevival plugin;
    /**
     * Not final because reload swaps in a freshly read configuration.
     */
    private FileConfiguration protectionFile;

    /**
     * Only positive values are kept; a missing key means the player has no protection.
     */
    private final Map<UUID, Integer> remaining = new HashMap<>();
    /**
     * Holds the player's bar preference; when a UUID is absent, defaultBossBarEnabled applies.
     */
    private final Map<UUID, Boolean> barEnabled = new HashMap<>();
    private final Map<UUID, BossBar> bossbars = new HashMap<>();

    private BarColor bossBarColor;
    private BarStyle bossBarStyle;
    private boolean defaultBossBarEnabled;
    private int tickInterval;
    private int saveInterval;

    public ProtectionManager(HardcoreRevival plugin) {
        this.plugin = plugin;
        this.protectionFile = HardcoreRevival.getFiles().get("protection.yml");

        // Settings must be loaded before the timers start, because the timer periods are taken
        // from tickInterval and saveInterval only once, when scheduled.
        loadSettingsFromConfig();
        loadSavedData();

        startTickTimer();
        startAutoSaveTimer();
    }

    /**
     * Loads player protection data from file
     */
    private void loadSavedData() {
        // A missing players section means there is nothing saved yet.
        if (!protectionFile.isConfigurationSection("players")) return;
        ConfigurationSection sec = protectionFile.getConfigurationSection("players");
        if (sec == null) return;

        for (String key : sec.getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(key);
                // Entries with zero or negative seconds keep their bar preference but get no
                // protection; keys that are not UUIDs make fromString throw and are skipped.
                int seconds = sec.getInt(key + ".remaining", 0);
                boolean enabled = sec.getBoolean(key + ".enabled", true);
                if (seconds > 0) remaining.put(uuid, seconds);
                barEnabled.put(uuid, enabled);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Saves individual player data to file
     */
    private void savePlayer(UUID uuid) {
        // For a UUID missing from remaining this writes 0 seconds rather than deleting the entry.
        int sec = remaining.getOrDefault(uuid, 0);
        boolean enabled = barEnabled.getOrDefault(uuid, defaultBossBarEnabled);

        Player p = Bukkit.getPlayer(uuid);
        // An offline player keeps the name already stored, or "Unknown" when there is none.
        String name = p != null ? p.getName() : protectionFile.getString("players." + uuid + ".name", "Unknown");

        protectionFile.set("players." + uuid + ".name", name);
        protectionFile.set("players." + uuid + ".remaining", sec);
        protectionFile.set("players." + uuid + ".enabled", enabled);

        // Each call writes the file to disk, so saveAllPlayers writes once per tracked player plus
        // once at the end.
        HardcoreRevival.getFiles().save("protection.yml");
    }

    /**
     * Saves all in-memory protection data to file
     */
    public void saveAllPlayers() {
        for (UUID uuid : remaining.keySet()) {
            savePlayer(uuid);
        }
        HardcoreRevival.getFiles().save("protection.yml");
    }

    /**
     * Loads bossbar and timer settings from config.yml
     */
    private void loadSettingsFromConfig() {
        try {
            // valueOf throws on an unknown name, which falls back to GREEN; toUpperCase lets
            // lower-case config values match.
            bossBarColor = BarColor.valueOf(plugin.getConfig().getString("newborn-bossbar-color", "GREEN").toUpperCase());
        } catch (Exception e) {
            bossBarColor = BarColor.GREEN;
        }

        try {
            bossBarStyle = BarStyle.valueOf(plugin.getConfig().getString("newborn-bossbar-style", "SEGMENTED_12").toUpperCase());
        } catch (Exception e) {
            bossBarStyle = BarStyle.SEGMENTED_12;
        }

        tickInterval = plugin.getConfig().getInt("protection-tick-interval", 1);
        // A zero or negative interval would not reduce the remaining time, so it is forced to 1.
        if (tickInterval <= 0) tickInterval = 1; // safety

        saveInterval = plugin.getConfig().getInt("protection-save-interval", 300);
        // Values below 60 are raised to 60, so autosave runs at most once a minute.
        if (saveInterval < 60) saveInterval = 60; // minimum 1 minute

        defaultBossBarEnabled = plugin.getConfig().getBoolean("show-bossbar-by-default", true);
    }

    public boolean hasProtection(UUID uuid) {
        return remaining.getOrDefault(uuid, 0) > 0;
    }

    /**
     * Gives protection time to a player and shows bossbar if enabled
     */
    public void giveProtection(UUID uuid, int seconds) {
        // The new value replaces any time left rather than adding to it: with 600 seconds left,
        // giveProtection(uuid, 300) leaves 300.
        if (seconds <= 0) return;
        remaining.put(uuid, seconds);

        Player p = Bukkit.getPlayer(uuid);
        if (p != null && p.isOnline()) {
            // putIfAbsent keeps a preference the player has already chosen.
            barEnabled.putIfAbsent(uuid, defaultBossBarEnabled);
            updateBossBar(p, seconds);
            p.sendMessage("§aYou received " + formatTime(seconds) + " of New Born protection!");
        }

        savePlayer(uuid);
    }

    /**
     * Removes protection immediately from a player
     */
    public void removeProtection(UUID uuid) {
        remaining.remove(uuid);

        BossBar bar = bossbars.remove(uuid);
        if (bar != null) bar.removeAll();

        // Deletes the whole players.<uuid> section, including the saved bar preference, while
        // barEnabled keeps it in memory until reload.
        protectionFile.set("players." + uuid, null);
        HardcoreRevival.getFiles().save("protection.yml");
    }

    /**
     * Creates (or recreates) a bossbar for a player
     */
    private BossBar createBossBar(Player p) {
        UUID uuid = p.getUniqueId();
        // The old bar is detached from its viewers before it is replaced; otherwise it would stay
        // on screen with nothing referencing it.
        BossBar old = bossbars.remove(uuid);
        if (old != null) old.removeAll();

        BossBar bar = Bukkit.createBossBar("NewBorn Protection", bossBarColor, bossBarStyle);
        bar.addPlayer(p);
        bossbars.put(uuid, bar);
        return bar;
    }

    /**
     * Returns an existing bossbar or creates one if missing
     */
    private BossBar getOrCreateBossBar(Player p) {
        UUID uuid = p.getUniqueId();
        BossBar bar = bossbars.get(uuid);
        if (bar == null) bar = createBossBar(p);
        else if (!bar.getPlayers().contains(p)) bar.addPlayer(p);
        return bar;
    }

    /**
     * Updates bossbar visibility and progress for a player
     */
    private void updateBossBar(Player p, int sec) {
        UUID uuid = p.getUniqueId();
        if (!barEnabled.getOrDefault(uuid, defaultBossBarEnabled)) return;

        // No bar is created for zero time, so turning the bar on for an unprotected player shows
        // nothing.
        if (sec <= 0) return;

        BossBar bar = getOrCreateBossBar(p);
        bar.setVisible(true);
        bar.setTitle("§eNewBorn Protection: §f" + formatTime(sec));
        // Progress is always set to full; only the title shows the time left.
        bar.setProgress(1.0);
    }

    /**
     * Toggles bossbar visibility for a player
     */
    public void toggleBossBar(Player p) {
        UUID uuid = p.getUniqueId();
        // Flips the stored or default preference and writes only the enabled key, not the name or
        // the remaining time.
        boolean newState = !barEnabled.getOrDefault(uuid, defaultBossBarEnabled);
        barEnabled.put(uuid, newState);

        protectionFile.set("players." + uuid + ".enabled", newState);
        HardcoreRevival.getFiles().save("protection.yml");

        if (!newState) {
            BossBar bar = bossbars.get(uuid);
            // The bar is hidden rather than removed, so updateBossBar can show the same bar again.
            if (bar != null) bar.setVisible(false);
            p.sendMessage("§cProtection bossbar disabled.");
        } else {
            updateBossBar(p, remaining.getOrDefault(uuid, 0));
            p.sendMessage("§aProtection bossbar enabled.");
        }
    }

    /**
     * Handles player join, shows bossbar if protection is active
     */
    public void handleJoin(Player p) {
        UUID uuid = p.getUniqueId();
        int sec = remaining.getOrDefault(uuid, 0);
        if (sec > 0 && barEnabled.getOrDefault(uuid, defaultBossBarEnabled)) {
            updateBossBar(p, sec);
        }
    }

    /**
     * Timer that reduces protection time and updates bossbar
     */
    private void startTickTimer() {
        // Runs on the main thread, first after 20 ticks (one second) and then every
        // tickInterval*20 ticks, and each run subtracts tickInterval seconds; with an interval of
        // 5, a player at 12 goes to 7, then 2, then reaches -3 and is removed.
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            Iterator<Map.Entry<UUID, Integer>> it = remaining.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, Integer> entry = it.next();
                UUID uuid = entry.getKey();
                int sec = entry.getValue();

                Player p = Bukkit.getPlayer(uuid);
                // Offline players are skipped, so their time stays frozen until they are online
                // again.
                if (p == null || !p.isOnline()) continue;

                sec -= tickInterval;
                if (sec <= 0) {
                    // remove through the iterator first so the map is not modified behind it
                    it.remove();
                    removeProtection(uuid);
                } else {
                    // Replacing the value of an existing key does not change a HashMap's
                    // structure, so the iterator stays valid.
                    remaining.put(uuid, sec);
                    updateBossBar(p, sec);
                }
            }
        }, 20L, tickInterval * 20L);
    }

    /**
     * Timer that auto saves all player protection data periodically
     */
    private void startAutoSaveTimer() {
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // The first save comes after one full interval; players without remaining time are not
            // rewritten here.
            for (UUID uuid : remaining.keySet()) {
                savePlayer(uuid);
            }
            HardcoreRevival.getFiles().save("protection.yml");
        }, saveInterval * 20L, saveInterval * 20L);
    }

    /**
     * Returns null when the player has no bar.
     */
    public BossBar getBossBar(UUID uuid) { return bossbars.get(uuid); }

    /**
     * Drops the reference without calling removeAll, so a bar the player can see stays on their
     * screen.
     */
    public void removeBossBar(UUID uuid) { bossbars.remove(uuid); }

    /**
     * Reloads file and config without clearing timers
     */
    public void reload() {
        // The new configuration object replaces the old one, and every later set and save goes
        // through it.
        this.protectionFile = HardcoreRevival.getFiles().reload("protection.yml");

        plugin.reloadConfig();
        loadSettingsFromConfig();

        // The maps are cleared before loading, so players removed from the file no longer keep
        // protection in memory or a bar on screen; handleJoin below shows the bars still due.
        remaining.clear();
        barEnabled.clear();
        bossbars.values().forEach(BossBar::removeAll);
        bossbars.clear();

        loadSavedData();

        // Bars are rebuilt for online players only; anyone else gets no bar until handleJoin is
        // called for them.
        for (Player p : Bukkit.getOnlinePlayers()) handleJoin(p);
    }

    /**
     * Formats seconds into readable string
     */
    private String formatTime(int seconds) {
        // For 3725 seconds: h=1, m=2, s=5 gives "1h 2m 5s"; 125 gives "2m 5s"; 45 gives "45s";
        // 3605 gives "1h 0m 5s".
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        if (h > 0) return h + "h " + m + "m " + s + "s";
        if (m > 0) return m + "m " + s + "s";
        return s + "s";
    }
}
