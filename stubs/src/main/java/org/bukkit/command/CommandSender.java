// Stand-in for the server's plug-in API, not the real one.
package org.bukkit.command;

import org.bukkit.ConsoleServer;

public class CommandSender {

    private final String name;
    private final boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    /** Ops and the console hold every permission, other players none. */
    public boolean hasPermission(String permission) { return op; }
    public void sendMessage(String message) { ConsoleServer.tell(this, "chat: " + message); }
    public String getName() { return name; }
}
