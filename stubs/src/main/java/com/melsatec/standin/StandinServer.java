// Stand-in server for HardcoreRevival's tests and console, written from the plugin's calls.
package com.melsatec.standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * The server: worlds, players, recipes, boss bars, events, scheduler and commands, in one folder.
 * Everything it prints goes to standard output and into {@link #output}.
 */
public class StandinServer implements Server {
    public final List<String> output = Collections.synchronizedList(new ArrayList<>());
    final Map<String, World> worlds = new LinkedHashMap<>();
    final Map<UUID, StandinPlayer> players = new LinkedHashMap<>();
    final List<ShapedRecipe> recipes = new ArrayList<>();
    final List<BossBar> bossBars = new ArrayList<>();
    private final File folder;
    private final File playedFile;
    private final PluginManager pluginManager = new PluginManager(this::print);
    private final BukkitScheduler scheduler = new BukkitScheduler(this::print);
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, String> permissionDefaults = new LinkedHashMap<>();
    private JavaPlugin plugin;
    private int lastEntityId;

    final CommandSender console = new CommandSender() {
        @Override public void sendMessage(String message) { print("[Console] " + message); }
        @Override public boolean hasPermission(String permission) { return true; }
        @Override public boolean isOp() { return true; }
        @Override public String getName() { return "CONSOLE"; }
    };

    /** A server in this folder; the names that joined in earlier runs have played before. */
    public StandinServer(File folder) throws IOException {
        this.folder = folder;
        this.playedFile = new File(folder, "players.txt");
        Bukkit.setServer(this);
        worlds.put("world", new World(this, "world"));
        if (playedFile.isFile()) {
            for (String name : Files.readAllLines(playedFile.toPath())) player(name, true).playedBefore = true;
        }
    }

    /** Reads plugin.yml through the loader, then creates and enables the plugin. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws ReflectiveOperationException, IOException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IOException("plugin.yml not found");
            description = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String name = (String) description.get("name");
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((command, info) ->
                commands.put(command.toLowerCase(), new PluginCommand(command, info == null ? "" : String.valueOf(info.get("usage")))));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((permission, info) ->
                permissionDefaults.put(permission, String.valueOf(info.get("default"))));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), loader, commands, this::print);
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
        scheduler.awaitAsync();
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    int nextEntityId() { return ++lastEntityId; }

    String permissionDefault(String permission) { return permissionDefaults.get(permission); }

    /** The player of that name, made (offline, at the world spawn) if never seen. */
    StandinPlayer player(String name, boolean create) {
        UUID uuid = StandinPlayer.uuidOf(name);
        if (players.containsKey(uuid) || !create) return players.get(uuid);
        StandinPlayer player = new StandinPlayer(this, name, uuid, worlds.get("world").getSpawnLocation());
        players.put(uuid, player);
        return player;
    }

    /** A name that never joined before is written to players.txt. */
    StandinPlayer join(String name) throws IOException {
        StandinPlayer player = player(name, true);
        player.online = true;
        if (!player.playedBefore) {
            Files.writeString(playedFile.toPath(), name + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        return player;
    }

    public <T extends StandinEntity> T spawn(T entity) {
        entity.getWorld().entities.put(entity.getUniqueId(), entity);
        print("+ " + entity.describe());
        return entity;
    }

    /** Runs a command line (without the slash) for the sender, as a server dispatches it. */
    void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        // No permission set for the command in plugin.yml is checked before the executor runs,
        // unlike Bukkit.
        try {
            if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                for (String usage : command.getUsage().replace("<command>", words[0]).split("\n")) sender.sendMessage(usage);
            }
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            print("[Server] Command /" + words[0] + " threw " + e);
        }
    }

    @Override public World getWorld(String name) { return worlds.get(name); }

    @Override
    public World createWorld(WorldCreator creator) { return worlds.computeIfAbsent(creator.name(), n -> new World(this, n)); }

    @Override
    public Player getPlayer(UUID uuid) {
        StandinPlayer player = players.get(uuid);
        return player != null && player.online ? player : null;
    }

    /** An online player by name ignoring case: the exact name first, then a unique prefix. */
    @Override
    public Player getPlayer(String name) {
        List<Player> prefixed = new ArrayList<>();
        for (Player p : getOnlinePlayers()) {
            if (p.getName().equalsIgnoreCase(name)) return p;
            if (p.getName().toLowerCase().startsWith(name.toLowerCase())) prefixed.add(p);
        }
        // When several names share the prefix, Bukkit returns the one with the shortest name; here
        // more than one match gives null.
        return prefixed.size() == 1 ? prefixed.get(0) : null;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(p -> p.online).toList();
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        StandinPlayer player = players.get(uuid);
        return player != null ? player : new StandinPlayer(this, null, uuid, null);
    }

    /**
     * The owner argument is ignored here, while Bukkit keeps it as the inventory's holder.
     */
    @Override public Inventory createInventory(Object owner, int size, String title) { return new Inventory(size, title); }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        // Color and style are ignored here; only the title is kept.
        BossBar bar = new BossBar(title);
        bossBars.add(bar);
        return bar;
    }

    @Override
    public int broadcastMessage(String message) {
        // Bukkit also delivers a broadcast to the console and counts it; here only online players
        // get it.
        Collection<? extends Player> online = getOnlinePlayers();
        online.forEach(p -> p.sendMessage(message));
        return online.size();
    }

    @Override public BukkitScheduler getScheduler() { return scheduler; }
    @Override public PluginManager getPluginManager() { return pluginManager; }

    @Override
    public boolean addRecipe(ShapedRecipe recipe) { return recipes.add(recipe); }

    /** A player by name, or another entity by #id. */
    Entity entity(String target) {
        for (World world : worlds.values()) {
            for (Entity e : world.entities.values()) if (target.equals("#" + ((StandinEntity) e).id)) return e;
        }
        StandinPlayer player = player(target, false);
        if (player == null) throw new IllegalArgumentException("no entity " + target);
        return player;
    }
}
