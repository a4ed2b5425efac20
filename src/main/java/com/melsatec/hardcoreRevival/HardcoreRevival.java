/*
 * Plugin entry point that builds every shared service once in onEnable and hands them out through
 * a static instance and getters. The enable order matters: the file manager loads protection.yml
 * before ProtectionManager reads it, the namespaced keys exist before recipes write them onto an
 * item, and the prison, revival hall and arena worlds are loaded or created before locations are
 * built on them. The collections held here are created empty and returned by reference, so every
 * caller of a getter shares and changes the same object. onDisable writes protection time to disk.
 */
package com.melsatec.hardcoreRevival;

import com.melsatec.hardcoreRevival.listeners.CraftListener;
import com.melsatec.hardcoreRevival.listeners.DeadPlayerListCommand;
import com.melsatec.hardcoreRevival.listeners.DeathListener;
import com.melsatec.hardcoreRevival.listeners.GiveRevivalTotemCommand;
import com.melsatec.hardcoreRevival.listeners.NewBornProtectionCommand;
import com.melsatec.hardcoreRevival.listeners.PrisonBlockListener;
import com.melsatec.hardcoreRevival.listeners.ReloadCommand;
import com.melsatec.hardcoreRevival.listeners.RevivalListener;
import com.melsatec.hardcoreRevival.listeners.RevivalRitual;
import com.melsatec.hardcoreRevival.listeners.TeleportCommands;
import com.melsatec.hardcoreRevival.listeners.UseRestrictionListener;
import com.melsatec.hardcoreRevival.util.ChatInputManager;
import com.melsatec.hardcoreRevival.util.ConfirmationGUI;
import com.melsatec.hardcoreRevival.util.DeadPlayerListGUI;
import com.melsatec.hardcoreRevival.util.FileManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.ItemFrame;
import org.bukkit.plugin.java.JavaPlugin;

public class HardcoreRevival extends JavaPlugin {

    /**
     * These static keys are null until onEnable assigns them; RecipeRegistration reads OWNER_NAME
     * and OBJECT_TYPE, so recipes can only be registered after this.
     */
    public static NamespacedKey OWNER_KEY;
    public static NamespacedKey OWNER_NAME;  // player name
    public static NamespacedKey OBJECT_TYPE; // e.g. "Token"

    /**
     * Assigned at the start of onEnable, so getInstance returns null before the plugin is enabled.
     */
    private static HardcoreRevival instance; // singleton
    private DeadPlayerManager deadPlayerManager;
    private ChatInputManager chatInputManager;
    private DeadPlayerListGUI deadPlayerListGUI;
    private RevivalRitual revivalRitual;
    private ProtectionManager protectionManager;

    /**
     * Each world field is filled in onEnable, by loading the world by name or creating it when the
     * server has none.
     */
    public World prisonworld;
    public Location prisonLocation;

    public World revivalhallWorld;
    public Location revivalhallLocation;

    public World arenaworld;

    // Keep track of which item frames we are preventing from breaking
    private final Set<UUID> lockedFrames = new HashSet<>();

    // Track pending revival confirmations
    private final Map<UUID, UUID> confirmationMap = new HashMap<>();
    private ConfirmationGUI confirmationGUI;

    private final Map<UUID, ItemFrame> frameMap = new HashMap<>();
    private final Set<UUID> universalRevivalSessions = new HashSet<>();
    private final Set<UUID> forcedGUIClose = new HashSet<>();

    /**
     * Static so other classes reach it through getFiles without an instance; it is assigned in
     * onEnable.
     */
    public static FileManager files;

    @Override
    public void onEnable() {
        instance = this;
        // Writes the bundled config.yml into the data folder only when none is there, before
        // ProtectionManager reads its bossbar and interval settings.
        saveDefaultConfig();

        files = new FileManager(this);
        // Must be loaded here, because the ProtectionManager constructor fetches this file through
        // files.get.
        files.load("protection.yml");


        // Initialize NamespacedKeys
        OWNER_KEY = new NamespacedKey(this, "revival_owner");
        OWNER_NAME = new NamespacedKey(this, "revival_owner_name");
        OBJECT_TYPE = new NamespacedKey(this, "object_type");

        // Prison world setup
        prisonworld = Bukkit.getWorld("prison");
        if (prisonworld == null) {
            getLogger().warning("Prison world not found. Creating a new one...");
            prisonworld = Bukkit.createWorld(new WorldCreator("prison"));
        }
        // The 0.5 offsets put the point at the centre of the block; the yaw of 90 sets the facing
        // direction.
        prisonLocation = new Location(prisonworld, 0.5, 1.0, 0.5, 90f, 0f);

        // RevivalHall world setup
        revivalhallWorld = Bukkit.getWorld("revival_hall");
        if (revivalhallWorld == null) {
            getLogger().warning("RevivalHall world not found. Creating a new one...");
            revivalhallWorld = Bukkit.createWorld(new WorldCreator("revival_hall"));
        }
        revivalhallLocation = new Location(revivalhallWorld, 0.5, 1, 0.5, 270f, 0f);

        // Arena world setup
        arenaworld = Bukkit.getWorld("arena");
        if (arenaworld == null) {
            getLogger().warning("Arena world not found. Creating a new one...");
            arenaworld = Bukkit.createWorld(new WorldCreator("arena"));
        }

        // Register listeners
        getServer().getPluginManager().registerEvents(new DeathListener(this), this);
        getServer().getPluginManager().registerEvents(new CraftListener(this), this);
        getServer().getPluginManager().registerEvents(new PrisonBlockListener(this), this);
        getServer().getPluginManager().registerEvents(new UseRestrictionListener(this), this);
        // Runs after the keys above are assigned, since the universal totem's persistent data is
        // written with them.
        RecipeRegistration.registerRecipes(this);

        // Dead player manager
        deadPlayerManager = new DeadPlayerManager(this);

        // Teleport commands
        TeleportCommands teleportCommands = new TeleportCommands(this);
        // getCommand returns null for any name the plugin descriptor does not declare, so each
        // command name used here must be declared there.
        getCommand("revivalhall").setExecutor(teleportCommands);
        getCommand("return").setExecutor(teleportCommands);

        getCommand("giveuniversalrevivaltotem").setExecutor(new GiveRevivalTotemCommand(this));

        // Its constructor starts the repeating countdown and autosave timers, so protection starts
        // counting down as soon as the plugin is enabled.
        protectionManager = new ProtectionManager(this);
        getCommand("newbornprot").setExecutor(new NewBornProtectionCommand(this));

        getCommand("hr").setExecutor(new ReloadCommand());

        // Dead player list command
        deadPlayerListGUI = new DeadPlayerListGUI(this, deadPlayerManager);
        getCommand("deadplayerlist").setExecutor(new DeadPlayerListCommand(deadPlayerListGUI));

        // Revival ritual setup
        chatInputManager = new ChatInputManager(this);
        // Looks the world up again by name; this is the same world stored in revivalhallWorld
        // above.
        Location ritualGlassLocation = new Location(Bukkit.getWorld("revival_hall"), 43, 6, 0);
        revivalRitual = new RevivalRitual(this, ritualGlassLocation);
        getServer().getPluginManager().registerEvents(new RevivalListener(this), this);

        // ConfirmationGUI listener
        confirmationGUI = new ConfirmationGUI(this);
        // The same ConfirmationGUI object is both the registered listener and the one returned by
        // getConfirmationGUI, so both share its state.
        getServer().getPluginManager().registerEvents(confirmationGUI, this);

        getLogger().info("HardcoreRevival enabled");
    }

    @Override
    public void onDisable() {
        // This is null when onEnable stopped before ProtectionManager was created, and the check
        // avoids a NullPointerException on shutdown.
        if (protectionManager != null) {
            protectionManager.saveAllPlayers();
        }
        getLogger().info("HardcoreRevival disabled");
    }

    // === Singleton accessor ===
    public static HardcoreRevival getInstance() {
        return instance;
    }

    // === Getters for other classes ===
    public DeadPlayerManager getDeadPlayerManager() {
        return deadPlayerManager;
    }

    public ChatInputManager getChatInputManager() {
        return chatInputManager;
    }

    public RevivalRitual getRitualManager() {
        return revivalRitual;
    }

    // Getter for prevented frames
    public Set<UUID> getLockedFrames() {
        // Returns the live set itself, so changes made by callers are seen by everyone holding it.
        return lockedFrames;
    }

    // Getter for pending confirmations
    public Map<UUID, UUID> getConfirmationMap() {
        return confirmationMap;
    }

    public ConfirmationGUI getConfirmationGUI() {
        return confirmationGUI;
    }

    public DeadPlayerListGUI getDeadPlayerListGUI() {
        return deadPlayerListGUI;
    }

    public Map<UUID, ItemFrame> getFrameMap() {
        return frameMap;
    }

    public Set<UUID> getUniversalRevivalSessions() {
        return universalRevivalSessions;
    }

    public Set<UUID> getForcedGUIClose() {
        return forcedGUIClose;
    }

    public ProtectionManager getProtectionManager() {
        return protectionManager;
    }

    public static FileManager getFiles() {
        return files;
    }
}
