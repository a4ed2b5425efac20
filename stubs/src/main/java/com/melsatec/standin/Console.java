// Stand-in console for HardcoreRevival: it plays the players' part on the stand-in server.
package com.melsatec.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Reads lines until stop: each is echoed as "> line" and acted out on the server. Usage:
 * java -jar bukkit-standin-1.0.jar PLUGIN.jar (the server folder is the working directory).
 */
public class Console {
    public final StandinServer server;
    private boolean stopped;

    private Console(StandinServer server) { this.server = server; }

    /** A server in the folder with the plugin whose plugin.yml the loader finds, enabled. */
    public static Console start(File folder, ClassLoader loader) throws IOException, ReflectiveOperationException {
        StandinServer server = new StandinServer(folder);
        server.load(loader);
        return new Console(server);
    }

    public static void main(String[] args) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader());
        Console console = start(new File("."), loader);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !console.stopped && (line = in.readLine()) != null; ) console.run(line);
        if (!console.stopped) console.run("stop");
    }

    /** Runs the lines and returns what they printed. */
    public List<String> run(String... lines) {
        int from = server.output.size();
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            server.print("> " + line);
            try {
                act(line.trim().split("\\s+"), line.trim());
            } catch (RuntimeException | IOException e) {
                server.print("error: " + e);
            }
            server.getScheduler().awaitAsync();
        }
        return new ArrayList<>(server.output.subList(from, server.output.size()));
    }

    private void act(String[] w, String line) throws IOException {
        if (stopped) throw new IllegalStateException("the server has stopped");
        if (w[0].equals("stop")) {
            server.stop();
            stopped = true;
            return;
        }
        if (w[0].equals("tick")) {
            server.getScheduler().tick(Long.parseLong(w[1]));
            return;
        }
        if (w[0].equals("console")) {
            server.dispatch(server.console, line.substring(8));
            return;
        }
        if (w[0].equals("look") && server.getWorld(w[1]) != null) {
            lookWorld(server.getWorld(w[1]));
            return;
        }
        if (w[0].equals("join")) {
            StandinPlayer player = server.join(w[1]);
            server.print(player.getName() + " joined at " + player.location);
            // Bukkit's PlayerJoinEvent is built with the player and a join message; this stub
            // builds it from the player alone.
            fire(new PlayerJoinEvent(player));
            player.playedBefore = true;
            return;
        }
        StandinPlayer p = server.player(w[1], false);
        if (p == null) throw new IllegalArgumentException("no player " + w[1]);
        World world = p.getWorld();
        switch (w[0]) {
            case "quit" -> {
                p.closeInventory();
                fire(new PlayerQuitEvent(p));
                p.online = false;
                server.print(p.getName() + " left");
            }
            case "op" -> {
                p.op = true;
                server.print("Made " + p.getName() + " a server operator");
            }
            case "say" -> {
                String text = line.substring(line.indexOf(w[1]) + w[1].length()).trim();
                if (text.startsWith("/")) server.dispatch(p, text.substring(1));
                else if (fire(new AsyncPlayerChatEvent(p, text))) server.print("<" + p.getName() + "> " + text);
            }
            case "die" -> fire(new PlayerDeathEvent(p));
            case "respawn" -> {
                PlayerRespawnEvent event = new PlayerRespawnEvent(p, server.getWorld("world").getSpawnLocation());
                fire(event);
                p.setLocation(event.getRespawnLocation());
                server.print(p.getName() + " respawned at " + p.location);
            }
            case "tp", "pearl" -> {
                boolean pearl = w[0].equals("pearl");
                if (!p.teleport(at(pearl ? world : server.getWorld(w[2]), w, pearl ? 2 : 3),
                        pearl ? TeleportCause.ENDER_PEARL : TeleportCause.COMMAND)) server.print("(cancelled)");
            }
            case "move" -> {
                Location to = at(world, w, 2);
                if (fire(new PlayerMoveEvent(p, p.getLocation(), to))) p.setLocation(to);
            }
            case "give" -> p.getInventory().addItem(new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "pickup" -> {
                for (Entity e : new ArrayList<>(world.entities.values())) {
                    if (e instanceof StandinItem item && item.getLocation().distance(p.location) <= 3) {
                        item.remove();
                        p.getInventory().addItem(item.getItemStack());
                        server.print(p.getName() + " picked up " + item.getItemStack());
                    }
                }
            }
            case "craft" -> craft(p, Arrays.copyOfRange(w, 2, 11));
            case "hang" -> place(new StandinFrame(server, at(world, w, 2)), p, true);
            case "spawn" -> place(new StandinEntity(server, EntityType.valueOf(w[2].toUpperCase()), p.location, UUID.randomUUID()), p, false);
            case "use" -> use(p, server.entity(w[2]));
            case "hit" -> hit(p, server.entity(w[2]));
            case "place" -> block(p, new BlockPlaceEvent(p), at(world, w, 3), Material.valueOf(w[2].toUpperCase()));
            case "break" -> block(p, new BlockBreakEvent(p), at(world, w, 2), Material.AIR);
            case "bucket" -> block(p, w[2].equals("empty") ? new PlayerBucketEmptyEvent(p) : new PlayerBucketFillEvent(p),
                    at(world, w, 3), w[2].equals("empty") ? Material.WATER : Material.AIR);
            case "sign" -> {
                if (block(p, new SignChangeEvent(p), at(world, w, 2), Material.OAK_SIGN)) {
                    server.print("the sign reads " + String.join(" ", Arrays.copyOfRange(w, 5, w.length)));
                }
            }
            case "click" -> {
                if (p.view == null) throw new IllegalStateException(p.getName() + " has no inventory open");
                fire(new InventoryClickEvent(p.view, p, Integer.parseInt(w[2])));
            }
            case "close" -> p.closeInventory();
            case "look" -> lookPlayer(p);
            default -> throw new IllegalArgumentException("unknown verb " + w[0]);
        }
    }

    /** Calls the event; prints (cancelled) and returns false if a handler cancelled it. */
    private boolean fire(Event event) {
        // Every event is asked whether it was cancelled here. In Bukkit only events that implement
        // Cancellable have isCancelled, so this stub's Event carries it for all events.
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) server.print("(cancelled)");
        return !event.isCancelled();
    }

    private static Location at(World world, String[] w, int from) {
        if (world == null) throw new IllegalArgumentException("no such world");
        return new Location(world, Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]));
    }

    private boolean block(Player p, Event event, Location location, Material type) {
        if (!fire(event)) return false;
        location.getBlock().setType(type);
        server.print("block " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ() + " is " + type);
        return true;
    }

    private void place(StandinEntity entity, Player p, boolean hanging) {
        if (fire(hanging ? new HangingPlaceEvent((StandinFrame) entity, p) : new EntityPlaceEvent(entity, p))) server.spawn(entity);
    }

    /** The matching recipe's result, PrepareItemCraftEvent, then the grid used up and the result taken. */
    private void craft(StandinPlayer p, String[] slots) {
        ItemStack hand = p.getInventory().getItemInMainHand();
        ItemStack[] grid = new ItemStack[9];
        int fromHand = 0;
        for (int i = 0; i < 9; i++) {
            if (slots[i].equals("hand") && hand.getType() != Material.AIR) {
                grid[i] = hand.clone();
                grid[i].setAmount(1);
                fromHand++;
            } else if (!slots[i].equals("-") && !slots[i].equals("hand")) {
                grid[i] = new ItemStack(Material.valueOf(slots[i].toUpperCase()));
            }
        }
        ItemStack result = null;
        for (ShapedRecipe recipe : server.recipes) if (matches(recipe, grid)) result = recipe.getResult();
        // In Bukkit, CraftingInventory is an interface the server supplies. This stub builds one
        // from the grid and the matched result, and a handler may replace that result before it is
        // read back.
        CraftingInventory inventory = new CraftingInventory(grid, result);
        fire(new PrepareItemCraftEvent(inventory));
        result = inventory.getResult();
        server.print("craft result: " + (result == null ? "nothing" : result));
        if (result == null) return;
        hand.setAmount(hand.getAmount() - fromHand);
        p.getInventory().setItem(0, hand);
        p.getInventory().addItem(result);
    }

    private static boolean matches(ShapedRecipe recipe, ItemStack[] grid) {
        String[] shape = recipe.getShape();
        Map<Character, Material> ingredients = recipe.getIngredientMap();
        for (int i = 0; i < 9; i++) {
            String row = i / 3 < shape.length ? shape[i / 3] : "";
            Material wanted = i % 3 < row.length() ? ingredients.get(row.charAt(i % 3)) : null;
            if (wanted != (grid[i] == null ? null : grid[i].getType())) return false;
        }
        return true;
    }

    /** Unless cancelled, an empty frame takes one held item and a named name tag names an entity. */
    private void use(StandinPlayer p, Entity target) {
        if (!fire(new PlayerInteractEntityEvent(p, target, EquipmentSlot.HAND))) return;
        ItemStack hand = p.getInventory().getItemInMainHand();
        if (hand.getType() == Material.AIR) return;
        ItemStack one = hand.clone();
        one.setAmount(1);
        ItemMeta meta = hand.getItemMeta();
        if (target instanceof StandinFrame frame && frame.getItem() == null) {
            frame.setItem(one);
        } else if (!(target instanceof Player) && hand.getType() == Material.NAME_TAG && meta.getDisplayName() != null) {
            ((StandinEntity) target).customName = meta.getDisplayName();
        } else {
            return;
        }
        hand.setAmount(hand.getAmount() - 1);
        p.getInventory().setItem(0, hand);
        server.print(((StandinEntity) target).describe());
    }

    /** Unless cancelled, a frame drops its item or, when empty, breaks; a player is hurt. */
    private void hit(StandinPlayer p, Entity target) {
        if (!fire(new EntityDamageByEntityEvent(p, target))) return;
        if (target instanceof StandinFrame frame) {
            if (frame.getItem() != null) {
                frame.getWorld().dropItemNaturally(frame.getLocation(), frame.getItem());
                frame.setItem(null);
            } else if (fire(new HangingBreakByEntityEvent(frame, p))) {
                frame.remove();
                server.print("#" + frame.id + " broke");
            }
        } else {
            server.print(((StandinEntity) target).describe() + " is hurt");
        }
    }

    private void lookPlayer(StandinPlayer p) {
        server.print(p.getName() + ": " + p.location + ", op " + p.op + ", online " + p.online);
        slots(p.getInventory(), "  ");
        if (p.view != null) {
            server.print("  open: " + p.view.getTitle());
            slots(p.view.getTopInventory(), "    ");
        }
        for (BossBar bar : server.bossBars) {
            if (bar.getPlayers().contains(p)) server.print("  bar: " + bar.getTitle() + (bar.isVisible() ? "" : " (hidden)"));
        }
        p.effects.values().forEach(effect -> server.print("  effect: " + effect));
    }

    private void slots(Inventory inventory, String indent) {
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) server.print(indent + "slot " + i + ": " + inventory.getItem(i));
        }
    }

    private void lookWorld(World world) {
        server.print("world " + world.getName());
        // blocks, entities and particles are fields of this stub's World; Bukkit's World is an
        // interface with no such fields.
        world.blocks.forEach((at, type) -> server.print("  block " + at + ": " + type));
        world.entities.values().forEach(e -> server.print("  " + ((StandinEntity) e).describe()));
        if (!world.particles.isEmpty()) server.print("  particles: " + world.particles);
    }
}
