// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.event;

/** Base of the events; the stand-in lets any of them be cancelled. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
