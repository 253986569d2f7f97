// Stand-in for the server's plug-in API, not the real one.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ConsoleServer;
import org.bukkit.entity.Player;

public class BossBar {

    private final String title;
    private final BarColor color;
    private final BarStyle style;
    private final List<Player> players = new ArrayList<>();
    private boolean visible;

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    /**
     * Only sets the flag; Bukkit's setVisible also shows or hides the bar for players already
     * added.
     */
    public void setVisible(boolean visible) { this.visible = visible; }

    public void addPlayer(Player player) {
        players.add(player);
        if (visible) ConsoleServer.tell(player, "bossbar shown: " + title + " (" + color + " " + style + ")");
    }

    public void removeAll() {
        for (Player player : players) ConsoleServer.tell(player, "bossbar removed: " + title);
        players.clear();
    }
}
