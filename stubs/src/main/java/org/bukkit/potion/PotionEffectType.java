// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.potion;

public record PotionEffectType(String name) {
    public static final PotionEffectType SLOW_FALLING = new PotionEffectType("SLOW_FALLING");
    public static final PotionEffectType GLOWING = new PotionEffectType("GLOWING");

    @Override
    public String toString() { return name; }
}
