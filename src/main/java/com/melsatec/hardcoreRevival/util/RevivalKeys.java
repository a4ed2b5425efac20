/*
 * Re-exposes the plugin's three namespaced keys as constants, so util code can refer to them
 * without naming the main class.
 */
package com.melsatec.hardcoreRevival.util;

import com.melsatec.hardcoreRevival.HardcoreRevival;

import org.bukkit.NamespacedKey;

public final class RevivalKeys {
    public static final NamespacedKey OWNER_KEY = HardcoreRevival.OWNER_KEY;
    public static final NamespacedKey OWNER_NAME = HardcoreRevival.OWNER_NAME;
    public static final NamespacedKey OBJECT_TYPE = HardcoreRevival.OBJECT_TYPE;
}
