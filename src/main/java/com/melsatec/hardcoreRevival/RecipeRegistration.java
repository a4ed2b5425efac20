/*
 * Adds two shaped crafting recipes to the server, and both produce a name tag with custom item
 * meta. The base recipe surrounds a name tag with eight totems of undying and gives a plain
 * renamed tag. The universal recipe gives a glinting tag with lore, custom model data and two
 * persistent-data strings. It must run after HardcoreRevival has assigned OWNER_NAME and
 * OBJECT_TYPE, since those keys are null before then.
 */
package com.melsatec.hardcoreRevival;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public class RecipeRegistration {

    public static void registerRecipes(Plugin plugin) {

        // === Revival Token (base) ===
        NamespacedKey key = new NamespacedKey(plugin, "revival_token_base");
        ItemStack revivalToken = new ItemStack(Material.NAME_TAG);
        ItemMeta meta = revivalToken.getItemMeta();
        meta.setDisplayName("Revival Token placeholder");
        revivalToken.setItemMeta(meta);

        ShapedRecipe recipe = new ShapedRecipe(key, revivalToken);
        // Places T in all eight border slots and R in the centre.
        recipe.shape("TTT", "TRT", "TTT");
        recipe.setIngredient('T', Material.TOTEM_OF_UNDYING);
        recipe.setIngredient('R', Material.NAME_TAG);

        plugin.getServer().addRecipe(recipe);

        // === Universal Revival Totem ===
        NamespacedKey universalKey = new NamespacedKey(plugin, "revival_token_universal");
        ItemStack universalToken = new ItemStack(Material.NAME_TAG);
        ItemMeta urMeta = universalToken.getItemMeta();
        urMeta.setDisplayName(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Universal Revival Totem");
        // The enchantment adds the glint and HIDE_ENCHANTS hides its tooltip line; the final true
        // allows the level without restriction checks.
        urMeta.addEnchant(Enchantment.EFFICIENCY, 1, true);
        urMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.DARK_PURPLE + "I give life… but for a price.");
        lore.add(ChatColor.DARK_PURPLE + "Bring them back...");
        lore.add(ChatColor.DARK_PURPLE + "Who will you save?");
        urMeta.setLore(lore);

        // Custom Model Data
        List<Float> customFloats = new ArrayList<>();
        // Sets the item's custom model data to the single float 3.0.
        customFloats.add(3.0f);

        CustomModelDataComponent component = meta.getCustomModelDataComponent();
        component.setFloats(customFloats);
        urMeta.setCustomModelDataComponent(component);

        // Persistent data keys
        urMeta.getPersistentDataContainer().set(HardcoreRevival.OWNER_NAME, PersistentDataType.STRING, "Universal");
        urMeta.getPersistentDataContainer().set(HardcoreRevival.OBJECT_TYPE, PersistentDataType.STRING, "Token");

        // Meta changes reach the stack only when set back on it, so this comes after every edit to
        // urMeta.
        universalToken.setItemMeta(urMeta);

        ShapedRecipe urRecipe = new ShapedRecipe(universalKey, universalToken);
        // A skull, blaze powder and a skull on top; a diamond block, a netherite ingot and a
        // diamond block in the middle; one diamond block centred below, with the spaces left
        // empty, so the recipe uses three diamond blocks.
        urRecipe.shape("HNH", "DID", " D ");
        urRecipe.setIngredient('H', Material.WITHER_SKELETON_SKULL);
        urRecipe.setIngredient('N', Material.BLAZE_POWDER);
        urRecipe.setIngredient('I', Material.NETHERITE_INGOT);
        urRecipe.setIngredient('D', Material.DIAMOND_BLOCK);

        plugin.getServer().addRecipe(urRecipe);
    }

}
