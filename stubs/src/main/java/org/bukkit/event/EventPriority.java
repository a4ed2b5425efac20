// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.event;

/** Handlers run from LOWEST to MONITOR. */
public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
