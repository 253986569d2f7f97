// Stand-in for the server's plug-in API, not the real one.
package org.bukkit;

/** Where a player stands; DayAnnouncer only hands it on to playSound. */
public class Location { }
