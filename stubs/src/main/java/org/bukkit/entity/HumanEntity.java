// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.entity;

public interface HumanEntity extends Entity {}
