// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
