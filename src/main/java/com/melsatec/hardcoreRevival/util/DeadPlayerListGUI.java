/*
 * Shows the dead-player records as a paged 54-slot chest of heads, 45 per page, sorted by name and
 * filtered by a case-insensitive substring search. The page and search are kept per player while
 * the screen is open and dropped on close, but the revival-mode flag persists. Slots 45 and 53
 * reopen the list on a neighbouring page. In revival mode, clicking an online player's head hands
 * over to the plugin's confirmation screen.
 */
package com.melsatec.hardcoreRevival.util;

import com.melsatec.hardcoreRevival.DeadPlayerManager;
import com.melsatec.hardcoreRevival.HardcoreRevival;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class DeadPlayerListGUI implements Listener {
    private final HardcoreRevival plugin;
    private final DeadPlayerManager dataManager;
    /**
     * Per-viewer state read by the click handler. The close handler clears page and search, while
     * isRevivalMode keeps its value until the next four-argument openGUI.
     */
    private final Map<UUID, Integer> currentPage = new HashMap<>();
    private final Map<UUID, String> currentSearch = new HashMap<>();
    private final Map<UUID, Boolean> isRevivalMode = new HashMap<>();
    /**
     * The 45 head slots fill the top five rows; the sixth row holds the arrows in slots 45 and 53.
     */
    private static final int PAGE_SIZE = 45;

    public DeadPlayerListGUI(HardcoreRevival plugin, DeadPlayerManager dataManager) {
        this.plugin = plugin;
        this.dataManager = dataManager;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Storing the flag here lets page turns carry it along; the three-argument overload reuses
     * whatever flag was last stored.
     */
    public void openGUI(Player player, int page, String searchTerm, boolean revivalMode) {
        isRevivalMode.put(player.getUniqueId(), revivalMode);
        openGUI(player, page, searchTerm);
    }

    public void openGUI(Player player, int page, String searchTerm) {
        // Every open reloads all records, so each page turn reflects deaths recorded since the
        // last one.
        Map<UUID, DeadPlayerManager.DeadRecord> allRecords = dataManager.loadAll();
        List<DeadPlayerManager.DeadRecord> list = new ArrayList<>(allRecords.values());

        // A null name sorts as the empty string, so it comes ahead of every named record.
        list.sort(Comparator.comparing(r -> r.name != null ? r.name.toLowerCase() : ""));

        if (searchTerm != null && !searchTerm.isEmpty()) {
            String search = searchTerm.toLowerCase();
            // Once a search is active, records with a null name never match.
            list.removeIf(r -> r.name == null || !r.name.toLowerCase().contains(search));
        }

        // For example, 46 records give ceil(46/45) = 2 pages. Zero records give 0 pages, which the
        // next lines turn into page 0 with the title showing 1/1.
        int totalPages = (int) Math.ceil(list.size() / (double) PAGE_SIZE);
        if (page < 0) page = 0;
        if (page >= totalPages) page = Math.max(0, totalPages - 1);

        Inventory gui = Bukkit.createInventory(null, 54,
                "☠ Dead Players (" + (page + 1) + "/" + Math.max(1, totalPages) + ")");

        // For page index 1 of 46 records, start = 45 and end = 46, so one head lands in slot 0.
        int start = page * PAGE_SIZE;
        int end = Math.min(start + PAGE_SIZE, list.size());

        int slot = 0;
        for (int i = start; i < end; i++) {
            DeadPlayerManager.DeadRecord record = list.get(i);

            UUID uuid = record.uuid;
            String name = record.name != null ? record.name : "Unknown";
            String lastDeath = record.lastDeath;
            OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);

            ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) skull.getItemMeta();
            // Online status is fixed when the page is built and is not refreshed while it stays
            // open.
            String status = op.isOnline() ? "§a● Online" : "§c● Offline";
            if (meta != null) {
                meta.setOwningPlayer(op);
                meta.setDisplayName("§c" + name);
                meta.setLore(List.of(
                        status,
                        "§7Last Death: §e" + lastDeath
                ));
                skull.setItemMeta(meta);
            }
            gui.setItem(slot++, skull);
        }

        // Add next/prev page arrows
        if (page > 0) {
            ItemStack prev = new ItemStack(Material.ARROW);
            ItemMeta m = prev.getItemMeta();
            m.setDisplayName("§aPrevious Page");
            prev.setItemMeta(m);
            gui.setItem(45, prev);
        }
        // With zero or one page, totalPages - 1 is at most 0, so no next arrow is shown.
        if (page < totalPages - 1) {
            ItemStack next = new ItemStack(Material.ARROW);
            ItemMeta m = next.getItemMeta();
            m.setDisplayName("§aNext Page");
            next.setItemMeta(m);
            gui.setItem(53, next);
        }

        // Page and search are stored after openInventory because opening over this screen fires
        // the close handler, which clears them; storing them first would see them wiped.
        player.openInventory(gui);
        currentPage.put(player.getUniqueId(), page);
        currentSearch.put(player.getUniqueId(), searchTerm);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // Any title starting with this prefix matches, whatever page numbers it shows.
        if (!e.getView().getTitle().startsWith("☠ Dead Players")) return;
        e.setCancelled(true);
        if (e.getClickedInventory() == null || e.getSlotType() == InventoryType.SlotType.OUTSIDE) return;

        Player player = (Player) e.getWhoClicked();
        int slot = e.getSlot();
        int page = currentPage.getOrDefault(player.getUniqueId(), 0);
        String search = currentSearch.getOrDefault(player.getUniqueId(), "");
        boolean revivalMode = isRevivalMode.getOrDefault(player.getUniqueId(), false);

        ItemStack clickedItem = e.getCurrentItem();

        // Slots 45 and 53 turn the page even when no arrow is shown; openGUI clamps the page, so
        // an out-of-range click reopens the same page.
        // Reopening closes the list first; the flag keeps that close from ending a revival session.
        if (slot == 45 || slot == 53) plugin.getForcedGUIClose().add(player.getUniqueId());
        if (slot == 45) {
            openGUI(player, page - 1, search, revivalMode);
        }
        else if (slot == 53) {
            openGUI(player, page + 1, search, revivalMode);
        }
        else if (clickedItem != null && clickedItem.getType() == Material.PLAYER_HEAD) {
            SkullMeta skullMeta = (SkullMeta) clickedItem.getItemMeta();
            if (skullMeta == null || skullMeta.getOwningPlayer() == null) return;

            // The target is taken from the skull's owner, which openGUI set from the record's
            // UUID.
            UUID targetUUID = skullMeta.getOwningPlayer().getUniqueId();
            // Outside revival mode, clicking a head only cancels the click.
            if (revivalMode) {
                OfflinePlayer targetPlayer = Bukkit.getOfflinePlayer(targetUUID);
                // A revival needs the target to be online when the head is clicked, not when the
                // page was built.
                if (!targetPlayer.isOnline()) {
                    player.sendMessage(ChatColor.RED + "That player is not online! You can only revive online players.");
                    player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
                    return;
                }
                // The flag stops the close below from ending the revival session before the
                // confirmation screen opens.
                plugin.getForcedGUIClose().add(player.getUniqueId());
                player.closeInventory();
                plugin.getConfirmationGUI().openConfirmationGUI(player, targetUUID);
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        currentPage.remove(e.getPlayer().getUniqueId());
        currentSearch.remove(e.getPlayer().getUniqueId());
    }

}
