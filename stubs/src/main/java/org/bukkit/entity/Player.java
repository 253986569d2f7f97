// Stand-in for the server's plug-in API, not the real one.
package org.bukkit.entity;

import org.bukkit.ConsoleServer;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private final World world;

    public Player(String name, World world, boolean op) {
        super(name, op);
        this.world = world;
    }

    public World getWorld() { return world; }
    /**
     * An empty Location, not the player's position as in Bukkit.
     */
    public Location getLocation() { return new Location(); }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        ConsoleServer.tell(this, "title: " + title + " | " + subtitle + " (" + fadeIn + "/" + stay + "/" + fadeOut + ")");
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        ConsoleServer.tell(this, "sound: " + sound + " " + volume + " " + pitch);
    }
}
