// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String permission);
    boolean isOp();
    String getName();
}
