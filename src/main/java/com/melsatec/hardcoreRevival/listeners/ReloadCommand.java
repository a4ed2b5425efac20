/*
 * Handles the reload command. After a permission check, it reloads the main config and
 * protection.yml from disk, then tells the protection manager to reload.
 */
package com.melsatec.hardcoreRevival.listeners;

import com.melsatec.hardcoreRevival.HardcoreRevival;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (!sender.hasPermission("hardcorerevival.reload")) {
            sender.sendMessage(ChatColor.RED + "No permission.");
            return true;
        }

        // The plugin comes from the static instance, since this executor is built without one.
        HardcoreRevival plugin = HardcoreRevival.getInstance();

        // Reload main config
        plugin.reloadConfig();
        HardcoreRevival.getFiles().reload("protection.yml");

        // Reload protection system
        plugin.getProtectionManager().reload();

        sender.sendMessage(ChatColor.GREEN + "HardcoreRevival fully reloaded.");
        return true;
    }
}
