// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit;

import org.bukkit.plugin.Plugin;

/** A key in the plugin's namespace, such as hardcorerevival:object_type. */
public record NamespacedKey(String namespace, String key) {
    public NamespacedKey(Plugin plugin, String key) { this(plugin.getName().toLowerCase(), key); }

    @Override
    public String toString() { return namespace + ":" + key; }
}
