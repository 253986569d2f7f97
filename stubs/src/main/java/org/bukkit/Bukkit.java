// Stand-in for the server's plug-in API, not the real one.
package org.bukkit;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    /**
     * Each new ConsoleServer replaces it; real Bukkit refuses a second server.
     */
    static ConsoleServer server;

    public static BukkitScheduler getScheduler() { return server.scheduler; }
    public static World getWorld(String name) { return server.worlds.get(name); }
    public static BossBar createBossBar(String title, BarColor color, BarStyle style) { return new BossBar(title, color, style); }
}
