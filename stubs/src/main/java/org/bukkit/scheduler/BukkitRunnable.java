// Stand-in for the server's plug-in API, not the real one.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    JavaPlugin plugin;
    long due;
    long period;

    /**
     * Returns no task and allows rescheduling; Bukkit throws once scheduled.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.plugin = plugin;
        this.period = period;
        Bukkit.getScheduler().schedule(this, delay);
    }

    public void runTaskLater(JavaPlugin plugin, long delay) { runTaskTimer(plugin, delay, 0); }
}
