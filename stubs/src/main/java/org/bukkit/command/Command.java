// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.command;

/** A command by its plugin.yml name. */
public class Command {
    private final String name;

    public Command(String name) { this.name = name; }

    public String getName() { return name; }
}
