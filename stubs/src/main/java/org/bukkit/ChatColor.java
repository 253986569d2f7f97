// Stand-in for the server's plug-in API, not the real one.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    /** Turns altChar before a colour or format code into the section sign that the client reads. */
    public static String translateAlternateColorCodes(char altChar, String text) {
        return text.replaceAll(Pattern.quote(String.valueOf(altChar)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
