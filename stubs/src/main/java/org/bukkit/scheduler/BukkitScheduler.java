// Stand-in for the server API, written from HardcoreRevival's calls (no registry serves the real one).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

/**
 * A tick counter, 20 ticks a second. Tasks run on the console thread in the order they were
 * scheduled; async tasks run on one other thread, one at a time.
 */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "async");
        thread.setDaemon(true);
        return thread;
    });
    private final Consumer<String> log;
    private long currentTick;

    public BukkitScheduler(Consumer<String> log) { this.log = log; }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskTimer(plugin, task, 1, -1); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, -1); }

    /** A delay of 0 runs at the next tick. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void runTaskAsynchronously(Plugin plugin, Runnable task) { async.submit(() -> runSafely(task)); }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<>(tasks)) {
                if (!task.cancelled && task.nextTick <= currentTick) {
                    runSafely(task.task);
                    if (task.period > 0) task.nextTick += task.period;
                    else task.cancelled = true;
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
        awaitAsync();
    }

    /** Waits for the async tasks queued so far. */
    public void awaitAsync() {
        try {
            async.submit(() -> {}).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    private void runSafely(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            log.accept("[Server] Task threw " + e);
        }
    }
}
