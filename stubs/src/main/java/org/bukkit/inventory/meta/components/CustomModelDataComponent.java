// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.inventory.meta.components;

import java.util.ArrayList;
import java.util.List;

/** The custom model data floats of an item, as a copy of its meta's. */
public class CustomModelDataComponent {
    private List<Float> floats;

    public CustomModelDataComponent(List<Float> floats) { this.floats = new ArrayList<>(floats); }

    public List<Float> getFloats() { return new ArrayList<>(floats); }
    public void setFloats(List<Float> floats) { this.floats = new ArrayList<>(floats); }
}
