// Stand-in for the server's plug-in API, not the real one.
package org.bukkit;

public enum Sound { ENTITY_PLAYER_LEVELUP, BLOCK_NOTE_BLOCK_BELL, UI_TOAST_CHALLENGE_COMPLETE }
