// Stand-in for the server's plug-in API, not the real one.
package org.bukkit.command;

public class Command {

    private final String permissionMessage;

    protected Command(String permissionMessage) { this.permissionMessage = permissionMessage; }

    /** The permission-message of plugin.yml, or null where it has none. */
    public String getPermissionMessage() { return permissionMessage; }
}
