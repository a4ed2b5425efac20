// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.inventory;

/** A 3x3 crafting grid (slots 0-8, row by row) and its result. */
public class CraftingInventory extends Inventory {
    private ItemStack result;

    public CraftingInventory(ItemStack[] matrix, ItemStack result) {
        super(9, "Crafting");
        for (int i = 0; i < 9; i++) setItem(i, matrix[i]);
        this.result = result;
    }

    public ItemStack[] getMatrix() {
        ItemStack[] matrix = new ItemStack[9];
        for (int i = 0; i < 9; i++) matrix[i] = getItem(i);
        return matrix;
    }

    public ItemStack getResult() { return result; }
    public void setResult(ItemStack result) { this.result = result; }
}
