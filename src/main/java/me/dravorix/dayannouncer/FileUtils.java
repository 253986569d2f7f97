/*
 * Persists one counter per world between runs as a properties file keyed by the world's UID
 * string. The constructor loads the file once; the getter and setter touch only the in-memory
 * table, and nothing reaches disk until saveData rewrites the whole file, so a value set after the
 * last saveData is not on disk.
 */
package me.dravorix.dayannouncer;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

import org.bukkit.World;

/**
 * Keeps the last day announced in track mode per world UID, in data.properties in the data
 * folder: read when created, written by saveData.
 */
public class FileUtils {

    private final DayAnnouncer plugin;
    private final File dataFile;
    private final Properties lastAnnouncedDays = new Properties();

    public FileUtils(DayAnnouncer plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "data.properties");
        if (dataFile.exists()) {
            try (Reader reader = new FileReader(dataFile)) {
                lastAnnouncedDays.load(reader);
            } catch (IOException e) {
                plugin.getLogger().warning("Could not read " + dataFile + ": " + e.getMessage());
            }
        }
    }

    public long getLastAnnouncedDay(World world) {
        // A world with no entry reads as 0; an entry that is not a whole number makes parseLong
        // throw NumberFormatException to the caller.
        return Long.parseLong(lastAnnouncedDays.getProperty(world.getUID().toString(), "0"));
    }

    public void setLastAnnouncedDay(World world, long day) {
        lastAnnouncedDays.setProperty(world.getUID().toString(), String.valueOf(day));
    }

    public void saveData() {
        try (Writer writer = new FileWriter(dataFile)) {
            lastAnnouncedDays.store(writer, "Last day announced per world UID");
        } catch (IOException e) {
            plugin.getLogger().warning("Could not write " + dataFile + ": " + e.getMessage());
        }
    }
}
