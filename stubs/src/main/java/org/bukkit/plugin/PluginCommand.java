// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.plugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;

/** A command declared in plugin.yml, with its usage and executor. */
public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public String getUsage() { return usage; }
    public CommandExecutor getExecutor() { return executor; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}
