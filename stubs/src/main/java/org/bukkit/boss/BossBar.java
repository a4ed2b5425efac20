// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/** A boss bar: its players, title, visibility and progress. */
public class BossBar {
    private final List<Player> players = new ArrayList<>();
    private String title;
    private boolean visible = true;
    private double progress = 1.0;

    public BossBar(String title) { this.title = title; }

    public void addPlayer(Player player) { if (!players.contains(player)) players.add(player); }
    public List<Player> getPlayers() { return new ArrayList<>(players); }
    public void removeAll() { players.clear(); }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setProgress(double progress) { this.progress = progress; }
}
