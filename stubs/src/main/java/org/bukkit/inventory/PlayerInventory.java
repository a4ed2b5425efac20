// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/** A player's 36 slots; slot 0 is the main hand. */
public class PlayerInventory extends Inventory {
    public PlayerInventory() { super(36, "Inventory"); }

    public ItemStack getItemInMainHand() {
        ItemStack hand = getItem(0);
        return hand == null ? new ItemStack(Material.AIR) : hand;
    }

    /** Fills like stacks first (64 a slot), then the first empty slots; returns what didn't fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int pass = 0; pass < 2 && amount > 0; pass++) {
                for (int slot = 0; slot < getSize() && amount > 0; slot++) {
                    ItemStack there = getItem(slot);
                    if (pass == 0 ? there == null || !there.isSimilar(items[i]) : there != null) continue;
                    int have = there == null ? 0 : there.getAmount();
                    int put = Math.min(64 - have, amount);
                    ItemStack stack = items[i].clone();
                    stack.setAmount(have + put);
                    setItem(slot, stack);
                    amount -= put;
                }
            }
            if (amount > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }
}
