/* Stand-in for Bukkit's scheduler: repeating tasks that run on the server's thread as ticks pass (the console's
 * "tick <n>"), until cancelled. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private static class Task {
        Runnable runnable;
        long next;
        long period;
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
    private long tick;
    private int lastId;

    /** Runs runnable after delay ticks (the next tick for 0), then every period ticks; returns the task's id. */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.runnable = runnable;
        task.next = tick + Math.max(delay, 1);
        task.period = Math.max(period, 1);
        tasks.put(++lastId, task);
        return lastId;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick++;
            for (Task task : new ArrayList<Task>(tasks.values())) {
                if (task.next <= tick) {
                    task.next = tick + task.period;
                    task.runnable.run();
                }
            }
        }
    }
}
