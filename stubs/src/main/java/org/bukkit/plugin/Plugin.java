// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();
    String getName();
}
