/*
 * Dispatches the newborn protection command by its first argument. toggle flips the sender's own
 * protection boss bar, set grants protection time to one online player, and setall grants it to
 * every online player. Each branch checks permission and its own arguments before calling the
 * protection manager.
 */
package com.melsatec.hardcoreRevival.listeners;

import com.melsatec.hardcoreRevival.HardcoreRevival;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class NewBornProtectionCommand implements CommandExecutor {
    private final HardcoreRevival plugin;

    public NewBornProtectionCommand(HardcoreRevival plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage("§eUsage: /newbornprot <set|setall|toggle>");
            return true;
        }

        if (args[0].equalsIgnoreCase("toggle")) {
            // Console senders are turned away before the permission check, and the pattern binding
            // supplies the player for the toggle call.
            if (!(sender instanceof Player p)) {
                sender.sendMessage("Players only.");
                return true;
            }
            if (!sender.hasPermission("hardcorerevival.newbornprot.toggle")) {
                sender.sendMessage("§cYou don’t have permission to toggle protection.");
                return true;
            }
            plugin.getProtectionManager().toggleBossBar(p);
            return true;
        }

        if (args[0].equalsIgnoreCase("set")) {
            if (!sender.hasPermission("hardcorerevival.newbornprot.add")) {
                sender.sendMessage("§cYou do not have permission to add protection time.");
                return true;
            }
            if (args.length < 3) {
                sender.sendMessage("§cUsage: /newbornprot set <player> <minutes>");
                return true;
            }
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage("§cPlayer not found.");
                return true;
            }
            int minutes;
            try {
                // parseInt accepts a leading minus sign, so a negative count passes through as
                // negative seconds.
                minutes = Integer.parseInt(args[2]);
            } catch (NumberFormatException e) {
                sender.sendMessage("§cUsage: /newbornprot set <player> <minutes>");
                return true;
            }
            // Minutes become seconds here, so 5 minutes gives 300; counts above 35791394 overflow
            // int and wrap around.
            int seconds = minutes * 60;
            plugin.getProtectionManager().giveProtection(target.getUniqueId(), seconds);
            sender.sendMessage("§aAdded " + minutes + " minutes of protection to " + target.getName());
            target.sendMessage("§aYou received " + minutes + " minutes of protection!");
            return true;
        }

        if (args[0].equalsIgnoreCase("setall")) {
            if (!sender.hasPermission("hardcorerevival.newbornprot.add")) {
                sender.sendMessage("§cYou do not have permission to add protection time.");
                return true;
            }
            if (args.length < 2) {
                sender.sendMessage("§cUsage: /newbornprot setall <minutes>");
                return true;
            }
            // The number is parsed inside the loop, so a bad value stops at the first player
            // before anything is granted, and with nobody online no usage message is sent at all.
            for (Player p : Bukkit.getOnlinePlayers()) {
                int minutes;
                try {
                    minutes = Integer.parseInt(args[1]);
                } catch (NumberFormatException e) {
                    sender.sendMessage("§cUsage: /newbornprot setall <minutes>");
                    return true;
                }
                int seconds = minutes * 60;
                plugin.getProtectionManager().giveProtection(p.getUniqueId(), seconds);
                sender.sendMessage("§aAdded " + minutes + " minutes of protection to " + p.getName());
                p.sendMessage("§aYou received " + minutes + " minutes of protection!");
            }
            return true;
        }

        // Unrecognised subcommands end silently, with no message and no usage text.
        return true;
    }
}
