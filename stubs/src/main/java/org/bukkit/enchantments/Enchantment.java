// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.enchantments;

public record Enchantment(String name) {
    public static final Enchantment EFFICIENCY = new Enchantment("efficiency");
}
