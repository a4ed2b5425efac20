// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.potion;

public record PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles,
                           boolean icon) {
    public PotionEffectType getType() { return type; }

    @Override
    public String toString() { return type + " " + duration + " ticks, amplifier " + amplifier; }
}
