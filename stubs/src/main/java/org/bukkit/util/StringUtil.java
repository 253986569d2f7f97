// Stand-in for the server's plug-in API, not the real one.
package org.bukkit.util;

import java.util.Collection;

public final class StringUtil {

    /** Adds to collection each of originals that starts with token, in any case. */
    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
        for (String candidate : originals) {
            if (candidate.regionMatches(true, 0, token, 0, token.length())) collection.add(candidate);
        }
        return collection;
    }
}
