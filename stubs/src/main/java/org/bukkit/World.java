// Stand-in for the server's plug-in API, not the real one.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class World {

    private final String name;
    long fullTime;
    final List<Player> players = new ArrayList<>();

    World(String name) { this.name = name; }

    public String getName() { return name; }
    /** Derived from the name, so it stays the same from run to run. */
    public UUID getUID() { return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)); }
    /** The time of day, 0 to 23999. */
    public long getTime() { return fullTime % 24000; }
    public long getFullTime() { return fullTime; }
    public List<Player> getPlayers() { return players; }
}
