// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Values by dotted path over nested maps; a missing value falls back to the defaults, if any. */
public class ConfigurationSection {
    protected final Map<String, Object> map;
    protected ConfigurationSection defaults;

    public ConfigurationSection(Map<String, Object> map) { this.map = map; }

    public void setDefaults(ConfigurationSection defaults) { this.defaults = defaults; }

    public Object get(String path) {
        Object value = get(path, null);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    @SuppressWarnings("unchecked")
    public Object get(String path, Object def) {
        Object node = map;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) return def;
            node = ((Map<String, Object>) node).get(key);
        }
        return node == null ? def : node;
    }

    /** Creates the maps on the way; null removes the value. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = map;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new LinkedHashMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], value);
    }

    public String getString(String path) { return asString(get(path), null); }
    public String getString(String path, String def) { return asString(get(path, def), def); }
    public int getInt(String path) { return asInt(get(path), 0); }
    public int getInt(String path, int def) { return asInt(get(path, def), def); }
    public boolean getBoolean(String path, boolean def) { return get(path, def) instanceof Boolean b ? b : def; }

    public boolean isConfigurationSection(String path) { return get(path) instanceof Map; }

    /**
     * The new section gets no defaults, so its reads never fall back, where a Bukkit child section
     * reads its root's defaults.
     */
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m ? new ConfigurationSection((Map<String, Object>) m) : null;
    }

    /**
     * Ignores deep and lists only this section's top-level keys, where Bukkit also gives nested
     * paths for true and adds the defaults' keys.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Object key : map.keySet()) keys.add(String.valueOf(key));
        return keys;
    }

    private static String asString(Object value, String def) { return value == null ? def : value.toString(); }
    private static int asInt(Object value, int def) { return value instanceof Number n ? n.intValue() : def; }
}
