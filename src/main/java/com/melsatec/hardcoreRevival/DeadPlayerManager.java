/*
 * Records which players are dead in a three-column CSV file and answers lookups against it. The
 * constructor creates the file with its header row when it is absent. addDeadPlayer and
 * updateLastLogin schedule their change as a Bukkit async task, while remove and isDeadPlayer run
 * on the caller's thread. Every change goes through loadAll, then an edit of the returned map,
 * then saveAll, which rewrites the file from that map, so row order on disk follows the map's
 * iteration order.
 */
package com.melsatec.hardcoreRevival;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps the list of dead players in deadplayers.csv inside the plugin data folder, one row per
 * UUID. Every operation reads the whole file and, if it changes anything, rewrites the whole file,
 * holding this manager's lock so that no other read or write comes between.
 */
public class DeadPlayerManager {
    private final JavaPlugin plugin;
    private final File file;
    /**
     * Timestamps are stored as text in day/month/two-digit-year hours:minutes form and are never
     * parsed back here, only written and read as strings.
     */
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("dd/MM/yy HH:mm");

    public DeadPlayerManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "deadplayers.csv");
        if (!file.exists()) {
            try {
                // Creates the plugin data folder on first run, because PrintWriter cannot create
                // missing parent directories.
                file.getParentFile().mkdirs();
                try (PrintWriter pw = new PrintWriter(file)) {
                    // loadAll discards the first line without checking it, so this header row must
                    // always be the first line of the file.
                    pw.println("uuid,name,lastDeath");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void addDeadPlayer(Player player) {
        addDeadPlayer(player.getUniqueId(), player.getName(), LocalDateTime.now());
    }

    /**
     * The task runs on a later scheduler pass, so isDeadPlayer called right after this returns may
     * not yet see the row. Adding a UUID that already has a row replaces that row, because the map
     * is keyed by UUID.
     */
    public void addDeadPlayer(UUID uuid, String name, LocalDateTime time) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // Holding the manager's lock makes load, edit and save one step against remove and
            // loadAll; without it two tasks could each load the old file, and the later save would
            // drop the other's change.
            synchronized (this) {
                Map<UUID, DeadRecord> data = loadAll();
                data.put(uuid, new DeadRecord(uuid, name, time.format(FORMAT)));
                saveAll(data);
            }
        });
    }

    /**
     * Does nothing when the UUID has no row; otherwise both the time and the name are refreshed,
     * the name from the server's offline-player record.
     */
    public void updateLastLogin(UUID uuid) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            synchronized (this) {
                Map<UUID, DeadRecord> data = loadAll();
                DeadRecord record = data.get(uuid);
                if (record != null) {
                    record.lastDeath = LocalDateTime.now().format(FORMAT);
                    record.name = Bukkit.getOfflinePlayer(uuid).getName();
                    saveAll(data);
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread and rewrites the file even when the UUID had no
     * row.
     */
    public synchronized void remove(UUID uuid) {
        Map<UUID, DeadRecord> data = loadAll();
        data.remove(uuid);
        saveAll(data);
    }

    /**
     * Reads and parses the whole file on every call.
     */
    public boolean isDeadPlayer(UUID uuid) {
        return loadAll().containsKey(uuid);
    }

    public synchronized Map<UUID, DeadRecord> loadAll() {
        Map<UUID, DeadRecord> map = new HashMap<>();
        if (!file.exists()) {
            return map;
        }

        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            // The first line is read and thrown away as the header.
            String line = br.readLine();
            while ((line = br.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                String[] split = line.split(",");
                // Rows with fewer than three comma-separated fields are skipped, and any fields
                // after the third are ignored.
                if (split.length < 3) continue;
                try {
                    // UUID.fromString throws IllegalArgumentException on a malformed id, and the
                    // catch below swallows it so that only that row is skipped; a later row with
                    // the same UUID overwrites an earlier one.
                    UUID uuid = UUID.fromString(split[0].trim());
                    String name = split[1].trim();
                    String lastDeath = split[2].trim();
                    map.put(uuid, new DeadRecord(uuid, name, lastDeath));
                } catch (IllegalArgumentException ignored) {}
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    private void saveAll(Map<UUID, DeadRecord> map) {
        // FileWriter without append truncates the file, which is why the header is written again
        // first.
        try (PrintWriter pw = new PrintWriter(new FileWriter(file))) {
            pw.println("uuid,name,lastDeath");
            for (DeadRecord r : map.values()) {
                pw.printf("%s,%s,%s%n", r.uuid, r.name, r.lastDeath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * One CSV row held as mutable fields; updateLastLogin edits name and lastDeath in place before
     * saving the map.
     */
    public static class DeadRecord {
        public UUID uuid;
        public String name;
        public String lastDeath;

        DeadRecord(UUID uuid, String name, String lastDeath) {
            this.uuid = uuid;
            this.name = name;
            this.lastDeath = lastDeath;
        }
    }
}
