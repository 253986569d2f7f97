/*
 * Plugin entry point: loads config, registers the command, and runs a repeating task that checks
 * each enabled world for sunrise and announces the day number. Announcements go out as a title,
 * boss bar and/or chat line, each picked at random from its configured list, followed by one
 * sound. A day counts as new either against persisted per-world data ("track") or against an
 * in-memory map that reload clears ("always"). CommandHandler calls back into reloadPlugin,
 * announceNewDay and the debug accessors.
 */
package me.dravorix.dayannouncer;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class DayAnnouncer extends JavaPlugin {

    private ConfigManager configManager;
    private FileUtils fileUtils;
    private final Random random = new Random();

    private boolean debugMode = false;
    /**
     * Keyed by world UID, used only in "always" mode; it is never saved, so after a restart or
     * reload the current day can be announced again.
     */
    private final Map<UUID, Long> sessionAnnouncedDays = new HashMap<>();

    @Override
    public void onEnable() {
        this.configManager = new ConfigManager(this);
        this.fileUtils = new FileUtils(this);

        // Config must be loaded before the task starts and before commands run, since both read
        // ConfigManager fields with no null checks.
        reloadPlugin();

        CommandHandler commandHandler = new CommandHandler(this);
        getCommand("dayannouncer").setExecutor(commandHandler);
        getCommand("dayannouncer").setTabCompleter(commandHandler);

        startDayCheckerTask();
        getLogger().info("DayAnnouncer has been enabled!");
    }

    @Override
    public void onDisable() {
        // Cancelling tasks also drops pending boss bar removals scheduled by announceNewDay.
        Bukkit.getScheduler().cancelTasks(this);
        if (fileUtils != null) {
            fileUtils.saveData();
        }
        getLogger().info("DayAnnouncer has been disabled!");
    }

    public void reloadPlugin() {
        this.configManager.load();
        // Clear session data on reload
        this.sessionAnnouncedDays.clear();
        getLogger().info("Configuration reloaded. Announce mode is: " + this.configManager.announceMode.toUpperCase());
    }

    private void startDayCheckerTask() {
        // Runs every 100 ticks (5 seconds) starting at once; the mode and world list are re-read
        // on each run, so a reload applies without restarting the task.
        new BukkitRunnable() {
            @Override
            public void run() {
                String mode = configManager.announceMode;
                for (String worldName : configManager.enabledWorlds) {
                    World world = Bukkit.getWorld(worldName);
                    if (world == null) continue;

                    long time = world.getTime();
                    // Check if it's sunrise
                    if (time < 0 || time > 100) continue;

                    // For example, a full time of 72000 gives day 3; day 0, the world's first day,
                    // is skipped by the next check and never announced.
                    long currentDay = world.getFullTime() / 24000L;
                    if (currentDay <= 0) continue;

                    boolean shouldAnnounce = false;

                    if ("track".equals(mode)) {
                        // 'track' mode: uses persistent data
                        long lastAnnouncedDay = fileUtils.getLastAnnouncedDay(world);
                        // Only a strictly larger day counts, so setting world time backwards does
                        // not repeat announcements in track mode.
                        if (currentDay > lastAnnouncedDay) {
                            fileUtils.setLastAnnouncedDay(world, currentDay);
                            shouldAnnounce = true;
                        }
                    } else if ("always".equals(mode)) {
                        // 'always' mode: uses temporary session map
                        long lastSessionDay = sessionAnnouncedDays.getOrDefault(world.getUID(), -1L);
                        // Any different day counts, including earlier ones, and the -1 default
                        // makes the first sunrise seen in a session announce.
                        if (currentDay != lastSessionDay) {
                            sessionAnnouncedDays.put(world.getUID(), currentDay);
                            shouldAnnounce = true;
                        }
                    }

                    if (shouldAnnounce) {
                        announceNewDay(world, currentDay);
                    }
                }
            }
        }.runTaskTimer(this, 0L, 100L);
    }

    /**
     * Each method is used only when enabled and its list is non-empty; the sound plays once at the
     * end if at least one method sent something.
     */
    public void announceNewDay(World world, long dayNumber) {
        if (configManager.logToConsole) {
            getLogger().info("Announcing Day " + dayNumber + " in world '" + world.getName() + "'.");
        }
        String dayString = String.valueOf(dayNumber);
        String prefix = configManager.getPrefix();
        boolean soundPlayed = false;

        if (configManager.titleEnabled && !configManager.titleMessages.isEmpty()) {

            // Get a random message from the list
            Map<String, String> message = configManager.titleMessages.get(random.nextInt(configManager.titleMessages.size()));

            // Replace placeholders, then apply color
            String title = color(message.get("title").replace("{day}", dayString).replace("{prefix}", prefix));
            String subtitle = color(message.get("subtitle").replace("{day}", dayString).replace("{prefix}", prefix));

            // Only players in this world at call time receive the announcement; the same holds for
            // the boss bar and chat below.
            for (Player player : world.getPlayers()) {
                player.sendTitle(title, subtitle, configManager.titleFadeIn, configManager.titleStay, configManager.titleFadeOut);
            }
            if (configManager.soundEnabled) { soundPlayed = true; }
        }

        // BossBar and Chat also pick a random message
        if (configManager.bossBarEnabled && !configManager.bossBarMessages.isEmpty()) {
            String message = configManager.bossBarMessages.get(random.nextInt(configManager.bossBarMessages.size()));
            String formattedMessage = color(message.replace("{day}", dayString).replace("{prefix}", prefix));
            // A new bar is made per announcement; players joining after this point are not added
            // to it.
            BossBar bossBar = Bukkit.createBossBar(formattedMessage, configManager.bossBarColor, configManager.bossBarStyle);
            bossBar.setVisible(true);
            for (Player player : world.getPlayers()) { bossBar.addPlayer(player); }
            if (configManager.soundEnabled && !soundPlayed) { soundPlayed = true; }
            // Delay in ticks is seconds times 20; removing all players hides the bar once the
            // configured duration passes.
            new BukkitRunnable() { @Override public void run() { bossBar.removeAll(); } }.runTaskLater(this, configManager.bossBarDuration * 20L);
        }

        if (configManager.chatEnabled && !configManager.chatMessages.isEmpty()) {
            String message = configManager.chatMessages.get(random.nextInt(configManager.chatMessages.size()));
            String formattedMessage = color(message.replace("{day}", dayString).replace("{prefix}", prefix));
            for (Player player : world.getPlayers()) { player.sendMessage(formattedMessage); }
            if (configManager.soundEnabled && !soundPlayed) { soundPlayed = true; }
        }

        // Play the sound once if enabled and any announcement was sent
        if (soundPlayed) {
            for (Player player : world.getPlayers()) {
                player.playSound(player.getLocation(), configManager.announcementSound, configManager.soundVolume, configManager.soundPitch);
            }
        }
    }

    /**
     * Translates '&' codes into section-sign color codes; used for all player-facing text,
     * including the command replies.
     */
    public static String color(String message) { return ChatColor.translateAlternateColorCodes('&', message); }
    public void logDebug(String message) { if (debugMode) { getLogger().info("[DEBUG] " + message); } }
    public ConfigManager getConfigManager() { return configManager; }
    public boolean isDebugMode() { return debugMode; }
    public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }
}
