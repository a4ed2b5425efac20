// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit;

/** Item and block types used by the plugin, the console and the tests. */
public enum Material {
    AIR, STONE, GLASS, WATER, OAK_SIGN, NAME_TAG, TOTEM_OF_UNDYING, WITHER_SKELETON_SKULL, BLAZE_POWDER, NETHERITE_INGOT,
    DIAMOND_BLOCK, PLAYER_HEAD, GREEN_WOOL, RED_WOOL, ARROW, RED_STAINED_GLASS, WHITE_STAINED_GLASS
}
