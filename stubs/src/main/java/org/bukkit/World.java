// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit;

import com.melsatec.standin.StandinItem;
import com.melsatec.standin.StandinServer;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** A world: block types by position (AIR where unset), entities by UUID, particle counts. */
public class World {
    private final StandinServer server;
    private final String name;
    public final Map<String, Material> blocks = new LinkedHashMap<>();
    public final Map<UUID, Entity> entities = new LinkedHashMap<>();
    public final Map<Particle, Integer> particles = new EnumMap<>(Particle.class);

    public World(StandinServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() { return name; }

    /**
     * A fixed point here, where Bukkit gives the world's set spawn.
     */
    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }

    public Entity getEntity(UUID uuid) { return entities.get(uuid); }

    public List<Player> getPlayers() {
        return server.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).map(p -> (Player) p).toList();
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        return server.spawn(new StandinItem(server, location, item.clone()));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[" + name + "] sound " + sound);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                              double offsetZ, double extra) {
        // Only tallies count; position, offsets and extra are ignored, where Bukkit sends the
        // particles to nearby players.
        particles.merge(particle, count, Integer::sum);
    }

    public Material getType(int x, int y, int z) { return blocks.getOrDefault(x + " " + y + " " + z, Material.AIR); }

    public void setType(int x, int y, int z, Material type) {
        if (type == Material.AIR) blocks.remove(x + " " + y + " " + z);
        else blocks.put(x + " " + y + " " + z, type);
    }
}
