/*
 * Handles a command that gives a named online player a universal revival totem: a name tag with no
 * owner key, an owner name of Universal and an object type of Token. Permission, argument count
 * and target lookup are checked in that order, and each failure sends a message and ends the
 * command.
 */
package com.melsatec.hardcoreRevival.listeners;

import com.melsatec.hardcoreRevival.HardcoreRevival;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataType;

public class GiveRevivalTotemCommand implements CommandExecutor {

    private final HardcoreRevival plugin;
    public GiveRevivalTotemCommand(HardcoreRevival plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("hardcorerevival.givetotem")) {
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this.");
            // Returning true after each error stops Bukkit from also printing the command's usage
            // text.
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /giveuniversalrevivaltotem <player>");
            return true;
        }

        // Only the first argument is used; any extra arguments are ignored.
        Player target = plugin.getServer().getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(ChatColor.RED + "Player not found or offline.");
            return true;
        }

        // A fresh stack is built on each call, so each command gives exactly one item.
        ItemStack universal = new ItemStack(Material.NAME_TAG);
        ItemMeta um = universal.getItemMeta();
        um.setDisplayName(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Universal Revival Totem");
        um.addEnchant(Enchantment.EFFICIENCY, 1, true);
        um.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        List<String> lore = new ArrayList<String>();
        lore.add(ChatColor.DARK_PURPLE + "I give life… but for a price.");
        lore.add(ChatColor.DARK_PURPLE + "Bring them back...");
        lore.add(ChatColor.DARK_PURPLE + "Who will you save?");
        um.setLore(lore);
        List<Float> flt = new ArrayList<>();
        // Float 3 sets this item apart from the death tag's 1 and the crafted token's 2.
        flt.add(3f);
        CustomModelDataComponent component = um.getCustomModelDataComponent();
        component.setFloats(flt);
        um.setCustomModelDataComponent(component);
        // No owner key is written, so the craft listener's grid scan never treats this item as a
        // tagged name tag.
        um.getPersistentDataContainer().set(HardcoreRevival.OWNER_NAME, PersistentDataType.STRING, "Universal");
        um.getPersistentDataContainer().set(HardcoreRevival.OBJECT_TYPE, PersistentDataType.STRING, "Token");
        universal.setItemMeta(um);
        // Give to player; what a full inventory can't take is dropped at their feet.
        target.getInventory().addItem(universal).values()
                .forEach(left -> target.getWorld().dropItemNaturally(target.getLocation(), left));
        sender.sendMessage(ChatColor.GREEN + "Universal Revival Totem given to " + target.getName());
        target.sendMessage(ChatColor.GOLD + "You have received a Universal Revival Totem!");
        return true;
    }
}
