// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit;

public enum Particle { SOUL_FIRE_FLAME, END_ROD, FLASH, TOTEM_OF_UNDYING, PORTAL }
