// Stand-in for Bukkit's BukkitScheduler: repeating tasks that run as the stand-in's clock moves
// on, one tick at a time (20 ticks a second).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<long[]> due = new ArrayList<long[]>();
    private final List<Runnable> tasks = new ArrayList<Runnable>();
    private long now;

    /** Runs the task after delay ticks, then every period ticks; gives its id. */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(task);
        due.add(new long[] { tasks.size(), now + delay, period });
        return tasks.size();
    }

    public void cancelTask(int id) {
        due.removeIf(d -> d[0] == id);
    }

    /** Moves the clock on, running each task that falls due on the way. */
    public void tick(long ticks) {
        for (long t = 0; t < ticks; t++) {
            now++;
            for (long[] d : new ArrayList<long[]>(due)) {
                if (d[1] <= now && due.contains(d)) {
                    tasks.get((int) d[0] - 1).run();
                    d[1] = now + Math.max(1, d[2]);
                }
            }
        }
    }
}
