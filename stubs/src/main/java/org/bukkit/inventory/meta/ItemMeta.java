// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataContainer;

/** Display name, lore, enchants, flags, custom model data floats and persistent data of an item. */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private List<Float> floats = new ArrayList<>();
    private PersistentDataContainer data = new PersistentDataContainer();

    public void setDisplayName(String name) { displayName = name; }
    public String getDisplayName() { return displayName; }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    /**
     * The restriction flag is ignored in this stub, so any level is stored, and true comes only
     * when the enchantment was not yet present; Bukkit rejects a level outside the enchantment's
     * range unless the flag is set, and also returns true when an existing level changes.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return enchants.put(enchantment, level) == null;
    }
    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }
    public CustomModelDataComponent getCustomModelDataComponent() { return new CustomModelDataComponent(floats); }
    public void setCustomModelDataComponent(CustomModelDataComponent component) { floats = new ArrayList<>(component.getFloats()); }
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.setLore(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = EnumSet.copyOf(flags);
            copy.floats = new ArrayList<>(floats);
            copy.data = data.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** How the console prints it: name, lore, persistent data, model floats. */
    @Override
    public String toString() {
        return (displayName == null ? "" : " \"" + displayName + "\"") + (lore == null ? "" : " lore=" + lore)
                + (data.isEmpty() ? "" : " data=" + data) + (floats.isEmpty() ? "" : " floats=" + floats)
                + (enchants.isEmpty() ? "" : " enchants=" + enchants.size()) + (flags.isEmpty() ? "" : " flags=" + flags);
    }
}
