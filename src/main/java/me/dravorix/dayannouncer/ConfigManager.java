/*
 * Reads config.yml into public fields that the rest of the plugin reads directly, filling defaults
 * and replacing invalid enum names with fallbacks after logging a warning. load() must run before
 * any announcement or day check, since every field stays null or zero until then. setLogToConsole
 * is the only write path, and it persists the change to the file.
 */
package me.dravorix.dayannouncer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

    private final DayAnnouncer plugin;
    /**
     * Only "track" or "always" after load; the day checker branches on the exact lower-case
     * string.
     */
    public String announceMode;
    public List<String> enabledWorlds;
    public boolean logToConsole;
    public String prefix;
    public boolean soundEnabled;
    public Sound announcementSound;
    public float soundVolume;
    public float soundPitch;
    public boolean titleEnabled;
    /**
     * Each map has both "title" and "subtitle" keys, never null, so announceNewDay can call
     * replace on them without checks.
     */
    public List<Map<String, String>> titleMessages;
    /**
     * Title timings are in ticks, passed unchanged to Player.sendTitle; the defaults 20/70/20 show
     * a title for about 5.5 seconds.
     */
    public int titleFadeIn;
    public int titleStay;
    public int titleFadeOut;
    public boolean bossBarEnabled;
    public List<String> bossBarMessages;
    /**
     * Measured in seconds; announceNewDay multiplies it by 20 to schedule removal, so 10 hides the
     * bar after 200 ticks.
     */
    public int bossBarDuration;
    public BarColor bossBarColor;
    public BarStyle bossBarStyle;
    public boolean chatEnabled;
    public List<String> chatMessages;

    public ConfigManager(DayAnnouncer plugin) {
        this.plugin = plugin;
    }

    public void load() {
        // saveDefaultConfig only writes the bundled file when none exists, and reloadConfig then
        // re-reads disk so manual edits apply on /da reload.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        FileConfiguration config = plugin.getConfig();

        // Load settings
        this.announceMode = config.getString("announceMode", "track").toLowerCase();
        // The value is lower-cased first, so "ALWAYS" is accepted while any other word falls back
        // to track.
        if (!this.announceMode.equals("track") && !this.announceMode.equals("always")) {
            plugin.getLogger().warning("Invalid announceMode '" + this.announceMode + "'! Defaulting to 'track'.");
            this.announceMode = "track";
        }

        this.enabledWorlds = config.getStringList("enabled-worlds");
        this.prefix = config.getString("settings.prefix", "&6&l[DayAnnouncer] &r");
        this.logToConsole = config.getBoolean("settings.log-to-console", true);

        // Load general sound settings
        this.soundEnabled = config.getBoolean("sound.enabled", true);
        try {
            // Enum lookup is by exact constant name after upper-casing; an unknown name throws
            // IllegalArgumentException, which is caught below.
            this.announcementSound = Sound.valueOf(config.getString("sound.name", "ENTITY_PLAYER_LEVELUP").toUpperCase());
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid sound name in config.yml: " + config.getString("sound.name") + ". Defaulting to ENTITY_PLAYER_LEVELUP.");
            this.announcementSound = Sound.ENTITY_PLAYER_LEVELUP;
        }
        this.soundVolume = (float) config.getDouble("sound.volume", 1.0);
        this.soundPitch = (float) config.getDouble("sound.pitch", 1.0);

        // Load title settings (list of title/subtitle pairs)
        this.titleEnabled = config.getBoolean("announcement-methods.title.enabled", true);
        this.titleMessages = new ArrayList<>();
        List<Map<?, ?>> titleMapList = config.getMapList("announcement-methods.title.messages");
        // Entries are read field by field so non-string values such as numbers still become text
        // via toString, and a missing key becomes an empty string.
        for (Map<?, ?> map : titleMapList) {
            Map<String, String> announcement = new HashMap<>();
            Object titleObj = map.get("title");
            Object subtitleObj = map.get("subtitle");
            announcement.put("title", titleObj != null ? titleObj.toString() : "");
            announcement.put("subtitle", subtitleObj != null ? subtitleObj.toString() : "");
            this.titleMessages.add(announcement);
        }
        this.titleFadeIn = config.getInt("announcement-methods.title.timing.fade-in", 20);
        this.titleStay = config.getInt("announcement-methods.title.timing.stay", 70);
        this.titleFadeOut = config.getInt("announcement-methods.title.timing.fade-out", 20);

        // Load BossBar settings
        this.bossBarEnabled = config.getBoolean("announcement-methods.bossbar.enabled", false);
        // getStringList yields an empty list for a missing path, which announceNewDay treats as
        // "method off" even when enabled is true.
        this.bossBarMessages = config.getStringList("announcement-methods.bossbar.messages");
        this.bossBarDuration = config.getInt("announcement-methods.bossbar.duration", 10);
        try {
            this.bossBarColor = BarColor.valueOf(config.getString("announcement-methods.bossbar.color", "YELLOW").toUpperCase());
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid bossbar color! Defaulting to YELLOW.");
            this.bossBarColor = BarColor.YELLOW;
        }
        try {
            this.bossBarStyle = BarStyle.valueOf(config.getString("announcement-methods.bossbar.style", "SOLID").toUpperCase());
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid bossbar style! Defaulting to SOLID.");
            this.bossBarStyle = BarStyle.SOLID;
        }

        // Load Chat settings
        this.chatEnabled = config.getBoolean("announcement-methods.chat.enabled", false);
        this.chatMessages = config.getStringList("announcement-methods.chat.messages");
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean isLogToConsole() {
        return logToConsole;
    }

    /**
     * Updates the field, the in-memory config and the file together, so the choice survives a
     * later reload.
     */
    public void setLogToConsole(boolean value) { this.logToConsole = value; plugin.getConfig().set("settings.log-to-console", value); plugin.saveConfig(); }
    public List<String> getEnabledWorlds() { return enabledWorlds; }
}
