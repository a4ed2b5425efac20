package com.melsatec.hardcoreRevival.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps YAML files of the plugin's data folder loaded by name. A missing file loads empty and is
 * written on the first save.
 */
public class FileManager {
    private final JavaPlugin plugin;
    private final Map<String, FileConfiguration> files = new HashMap<>();

    public FileManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public FileConfiguration load(String name) {
        FileConfiguration config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), name));
        files.put(name, config);
        return config;
    }

    public FileConfiguration get(String name) {
        FileConfiguration config = files.get(name);
        return config != null ? config : load(name);
    }

    public void save(String name) {
        try {
            get(name).save(new File(plugin.getDataFolder(), name));
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save " + name + ": " + e.getMessage());
        }
    }

    /** Loads the file again; the configuration got before stays as it was. */
    public FileConfiguration reload(String name) {
        return load(name);
    }
}
