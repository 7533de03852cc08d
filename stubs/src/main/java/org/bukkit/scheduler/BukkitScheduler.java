// Stand-in for the Bukkit API's BukkitScheduler: runs each task ticks x 50 ms later on one scheduler thread.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "scheduler");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Future<?>> tasks = new CopyOnWriteArrayList<>();

    /**
     * Runs on its own daemon thread and returns nothing; Bukkit runs it on the main thread.
     */
    public void runTaskLater(Plugin plugin, Runnable task, long ticks) {
        tasks.add(executor.schedule(task, ticks * 50, TimeUnit.MILLISECONDS));
    }

    public void awaitTasks() throws Exception {
        for (Future<?> task : tasks) {
            task.get();
        }
    }
}
