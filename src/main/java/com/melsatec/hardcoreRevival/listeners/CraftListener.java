/*
 * Turns a crafting result into a player-specific revival token. When the server has already put a
 * plain name tag in the result slot, the prepare handler looks for a grid item carrying the owner
 * key. It then checks the layout with the recipe test and replaces the result with a new name tag
 * that copies that item's owner UUID and name. If any check fails, the server's own result stays
 * in place.
 */
package com.melsatec.hardcoreRevival.listeners;

import com.melsatec.hardcoreRevival.HardcoreRevival;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataType;

public class CraftListener implements Listener {
    private final HardcoreRevival plugin;
    public CraftListener(HardcoreRevival plugin) { this.plugin = plugin; }

    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        CraftingInventory inv = event.getInventory();
        ItemStack currentResult = inv.getResult();
        // Must already be a nametag result
        if (currentResult == null || currentResult.getType() != Material.NAME_TAG) return;

        ItemStack[] matrix = inv.getMatrix();
        // Find ANY tagged nametag in the grid
        ItemStack tagInGrid = null;
        // Stops at the first non-empty slot whose meta holds the owner key as a string; empty
        // slots come back as null in the matrix array.
        for (ItemStack item : matrix) {
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                if (meta != null && meta.getPersistentDataContainer().has(HardcoreRevival.OWNER_KEY, PersistentDataType.STRING)) {
                    tagInGrid = item;
                    break;
                }
            }
        }
        if (tagInGrid == null) return; // No existing tag found (so allow normal recipe)

        // Only allow per-player crafting
        if (!isPerPlayerRecipe(matrix)) return;

        // Copy for revival token
        ItemMeta meta = tagInGrid.getItemMeta();
        // The token is built from scratch rather than cloned, so only the fields set below carry
        // over from the grid item.
        ItemStack token = new ItemStack(Material.NAME_TAG);
        ItemMeta tokenMeta = token.getItemMeta();
        String ownerUUID = meta.getPersistentDataContainer().get(HardcoreRevival.OWNER_KEY, PersistentDataType.STRING);
        String ownerName = meta.getPersistentDataContainer().get(HardcoreRevival.OWNER_NAME, PersistentDataType.STRING);

        // The empty string between the two colors makes this a String concatenation instead of a +
        // between two enum values.
        tokenMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + ownerName + "'s Revival Totem");
        tokenMeta.addEnchant(Enchantment.EFFICIENCY, 1, true);
        tokenMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        tokenMeta.getPersistentDataContainer().set(HardcoreRevival.OWNER_KEY, PersistentDataType.STRING, ownerUUID);
        tokenMeta.getPersistentDataContainer().set(HardcoreRevival.OWNER_NAME, PersistentDataType.STRING, ownerName);
        // Object type Token sets this result apart from the Tag value that the death drop carries,
        // although the grid scan above looks only at the owner key.
        tokenMeta.getPersistentDataContainer().set(HardcoreRevival.OBJECT_TYPE, PersistentDataType.STRING, "Token");

        List<String> lore = new ArrayList<String>();
        lore.add(ChatColor.GRAY + "Contains the soul of:");
        lore.add(ChatColor.YELLOW + ownerName);
        tokenMeta.setLore(lore);
        List<Float> flt = new ArrayList<>();
        flt.add(2f);
        // The model-data component is read from the grid item's meta, given a single float of 2,
        // and then stored on the token's meta.
        CustomModelDataComponent component = meta.getCustomModelDataComponent();
        component.setFloats(flt);
        tokenMeta.setCustomModelDataComponent(component);

        token.setItemMeta(tokenMeta);

        inv.setResult(token);
    }

    /**
     * The matrix runs row by row, so index 4 is the centre of a 3x3 grid. A centre name tag with
     * totems in slots 0-3 and 5-8 returns true, and any empty or different slot returns false.
     */
    private boolean isPerPlayerRecipe(ItemStack[] matrix) {
        // A 2x2 player-inventory grid gives a four-element matrix and is rejected here.
        if (matrix.length != 9) return false;
        for (int i = 0; i < 9; i++) {
            ItemStack item = matrix[i];
            if (i == 4) {
                // Center slot: require a nametag
                if (item == null || item.getType() != Material.NAME_TAG) return false;
            } else {
                // All other slots: require totems
                if (item == null || item.getType() != Material.TOTEM_OF_UNDYING) return false;
            }
        }
        return true;
    }
}
