// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.persistence;

/** The type a persistent value is stored and read as. */
public final class PersistentDataType<P, C> {
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);

    private final Class<C> complexType;

    private PersistentDataType(Class<C> complexType) { this.complexType = complexType; }

    public Class<C> getComplexType() { return complexType; }
}
