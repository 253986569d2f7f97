/*
 * Runs the compiled plug-in in a fresh ConsoleServer for each test and checks what that server
 * prints for players and the console. start loads target/classes, so the classes and plugin.yml
 * must be built first; run clears the buffer, feeds console lines and returns only their output;
 * edit patches config.yml as text, and each test reloads or restarts before relying on a change.
 */
package me.dravorix.dayannouncer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.regex.Pattern;

import org.bukkit.ConsoleServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in through the stand-in server, which loads it by its plugin.yml. */
class DayAnnouncerTest {

    /**
     * JUnit gives each test a new empty folder; it outlives stop and start inside one test, so
     * files the plug-in writes there carry over a restart.
     */
    @TempDir
    Path plugins;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        // The output stream is static, so every start, restarts included, must point it back at
        // this buffer.
        ConsoleServer.out = new PrintStream(output, true, UTF_8);
        server = new ConsoleServer(plugins.toFile());
        server.load(new File("target/classes"));
    }

    private String run(String... lines) {
        output.reset();
        for (String line : lines) server.run(line);
        return output.toString(UTF_8);
    }

    /**
     * String.replace is literal and changes every match; text that is not found leaves the file as
     * it was, without failing.
     */
    private void edit(String from, String to) throws IOException {
        Path config = plugins.resolve("DayAnnouncer/config.yml");
        Files.writeString(config, Files.readString(config).replace(from, to));
    }

    private static void assertHas(String text, String... parts) {
        for (String part : parts) assertTrue(text.contains(part), part + " not in:\n" + text);
    }

    /**
     * Limit -1 keeps trailing empty pieces, so pieces minus one counts matches even at the ends:
     * "a x a" split on "a" gives three pieces, so 2.
     */
    private static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void tracksEachDayOnceInEnabledWorldsAcrossRestarts() throws Exception {
        edit("  - world\n", "  - world_the_end\n  - world\n");
        // 23950 plus 200 ticks crosses 24000 on the fiftieth tick, the first tick of day 1.
        String first = run("cmd console da reload", "join Steve world op", "join Nora world_nether op", "tick 200",
                "time world 23950", "time world_nether 23950", "tick 200");
        assertEquals(1, count(first, "Steve title: §eDay 1 | §7A new day begins (20/70/20)"));
        assertEquals(1, count(first, "Steve sound: ENTITY_PLAYER_LEVELUP 1.0 1.0"));
        assertFalse(first.contains("Nora"));
        assertEquals("", run("time world 23950", "tick 200"));
        server.stop();
        // The restart keeps the folder but puts every world back at time 0, so day 1 staying
        // silent depends on the last day surviving the restart.
        start();
        assertEquals("", run("join Steve world op", "time world 24000", "tick 200"));
        assertHas(run("time world 48000", "tick 200"), "Steve title: §eDay 2");
    }

    @Test
    void alwaysModeAnnouncesEachSunriseAgainAfterClockBackOrReload() throws Exception {
        edit("announceMode: track", "announceMode: ALWAYS");
        run("join Steve world op", "cmd console da reload");
        assertEquals(1, count(run("time world 24000", "tick 200"), "title: §eDay 1"));
        // A second jump to the same day start gives no title, while a detour through day 2 (whose
        // title is not counted) or a reload lets day 1 announce again.
        assertEquals(0, count(run("time world 24000", "tick 200"), "title"));
        assertEquals(1, count(run("time world 48000", "tick 200", "time world 24000", "tick 200"), "title: §eDay 1"));
        assertEquals(1, count(run("cmd console da reload", "time world 24000", "tick 200"), "title: §eDay 1"));
    }

    @Test
    void announcementSendsEachEnabledMethodAndOneSound() throws Exception {
        // Turns on every section reading enabled: false, which is why the later sound edit
        // includes the sound: header to touch only that section.
        edit("enabled: false", "enabled: true");
        edit("color: YELLOW", "color: red");
        edit("style: SOLID", "style: segmented_6");
        edit("name: ENTITY_PLAYER_LEVELUP", "name: block_note_block_bell");
        edit("- '{prefix}&eDay {day} has begun!'", "- 'A {day}'\n      - 'B {day}'");
        run("join Steve world op", "cmd console da reload");
        // After 100 ticks the bar is shown but not removed, and within 200 more it is removed, so
        // it lasts over 100 ticks and at most 300.
        String out = run("time world 24000", "tick 100");
        assertHas(out, "[DayAnnouncer] INFO: Announcing Day 1 in world 'world'.",
                "Steve title: §eDay 1", "Steve bossbar shown: §6§l[DayAnnouncer] §r§eDay 1 has begun (RED SEGMENTED_6)");
        assertEquals(1, count(out, "Steve sound: BLOCK_NOTE_BLOCK_BELL"));
        assertFalse(out.contains("removed"));
        assertHas(run("tick 200"), "Steve bossbar removed: §6§l[DayAnnouncer] §r§eDay 1 has begun");
        // Both entries need only appear somewhere in forty runs, so this holds whether one entry
        // or every entry is sent per run.
        String many = run(Collections.nCopies(40, "cmd Steve da testannounce").toArray(new String[0]));
        assertHas(many, "Steve chat: A 1", "Steve chat: B 1");
        edit("sound:\n  enabled: true", "sound:\n  enabled: false");
        String silent = run("cmd console da reload", "cmd Steve da testannounce");
        assertHas(silent, "Steve title: §eDay 1");
        assertFalse(silent.contains("sound"));
    }

    @Test
    void daAloneShowsTheHelp() {
        String out = run("join Steve world op", "cmd Steve da");
        assertEquals(5, count(out, "Steve chat: "));
        assertHas(out, "/da testannounce");
    }

    @Test
    void debugTogglesAndLogsOnlyWhenTurnedOn() {
        String on = run("cmd console da debug");
        assertHas(on, "Debug mode has been §2enabled",
                "[DEBUG] Debug mode was toggled via command by console");
        String off = run("cmd console da debug");
        assertHas(off, "Debug mode has been §cdisabled");
        assertFalse(off.contains("[DEBUG]"));
    }

    @Test
    void togglelogSilencesTheLogLineAndIsWrittenToConfig() throws Exception {
        assertHas(run("cmd console da togglelog"), "Console logging has been §cdisabled");
        assertHas(Files.readString(plugins.resolve("DayAnnouncer/config.yml")), "log-to-console: false");
        server.stop();
        start();
        String out = run("join Steve world op", "cmd Steve da reload", "cmd Steve da testannounce");
        // Restarted worlds begin at time 0, hence Day 0.
        assertHas(out, "Steve title: §eDay 0");
        assertFalse(out.contains("Announcing"));
    }

    @Test
    void testannounceNeedsAPlayerInAnEnabledWorldAndLeavesTheStoredDay() {
        assertHas(run("cmd console da testannounce"), "console chat: §6§l[DayAnnouncer] §r §cThis command can only be run by a player.");
        assertHas(run("join Nora world_nether op", "cmd Nora da testannounce"), "current world ('world_nether')");
        assertHas(run("join Steve world op", "time world 24050", "cmd Steve da testannounce"), "Steve title: §eDay 1");
        // Crossing into day 1 still announces after testannounce showed Day 1, so the test command
        // must leave the stored day alone.
        assertHas(run("time world 23990", "tick 200"), "Steve title: §eDay 1");
    }

    @Test
    void onlyOpsRunDaAndSubcommandsMatchInAnyCase() {
        // The stub's PluginCommand runs the executor without any permission check, so this refusal
        // comes from the plug-in's own code.
        assertHas(run("join Alex world", "cmd Alex da"), "Alex chat: §6§l[DayAnnouncer] §r §cYou do not have permission");
        assertHas(run("cmd console da nope"), "Unknown subcommand. See /da for help.");
        assertHas(run("cmd console dayannouncer RELOAD"), "Configuration has been reloaded.");
    }

    @Test
    void tabCompletesOnlyTheFirstArgumentForOps() {
        // The server splits with limit -1, so "da " passes one empty argument and gets all four
        // names, while "da reload " passes a second argument and gets none.
        assertEquals("Steve tab: [reload]\nSteve tab: [reload, debug, togglelog, testannounce]\nSteve tab: []\nAlex tab: []\n",
                run("join Steve world op", "join Alex world", "tab Steve da RE", "tab Steve da ", "tab Steve da reload ", "tab Alex da r"));
    }

    @Test
    void unknownConfigNamesFallBackWithWarnings() throws Exception {
        edit("announceMode: track", "announceMode: weekly");
        edit("name: ENTITY_PLAYER_LEVELUP", "name: nope");
        edit("color: YELLOW", "color: teal");
        edit("style: SOLID", "style: wavy");
        String out = run("cmd console da reload");
        assertHas(out, "WARNING: Invalid announceMode 'weekly'! Defaulting to 'track'.",
                "WARNING: Invalid sound name in config.yml: nope. Defaulting to ENTITY_PLAYER_LEVELUP.",
                "WARNING: Invalid bossbar color! Defaulting to YELLOW.", "WARNING: Invalid bossbar style! Defaulting to SOLID.",
                "Announce mode is: TRACK");
    }
}
