package com.melsatec.hardcoreRevival.listeners;

import com.melsatec.hardcoreRevival.HardcoreRevival;
import com.melsatec.hardcoreRevival.util.DeadPlayerListGUI;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Opens the dead players' list in view mode. "search" takes the player's next chat line and opens
 * the list filtered by it; "cancel" ends the search with no list.
 */
public class DeadPlayerListCommand implements CommandExecutor {
    private final DeadPlayerListGUI gui;

    public DeadPlayerListCommand(DeadPlayerListGUI gui) {
        this.gui = gui;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return true;
        }

        if (args.length > 0 && args[0].equalsIgnoreCase("search")) {
            // The chat input manager is created after this command in onEnable, so it is looked up
            // when the command runs.
            HardcoreRevival.getInstance().getChatInputManager().waitForInput(player, input -> {
                if (!input.equalsIgnoreCase("cancel")) gui.openGUI(player, 0, input, false);
            });
            return true;
        }

        gui.openGUI(player, 0, null, false);
        return true;
    }
}
