// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.scheduler;

/** A scheduled task; period -1 runs it once. */
public class BukkitTask {
    final Runnable task;
    final long period;
    long nextTick;
    boolean cancelled;

    BukkitTask(Runnable task, long nextTick, long period) {
        this.task = task;
        this.nextTick = nextTick;
        this.period = period;
    }

    public void cancel() { cancelled = true; }
}
