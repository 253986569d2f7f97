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
import java.util.regex.Pattern;

import org.bukkit.ConsoleServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in through the stand-in server, which loads it by its plugin.yml. */
class DayAnnouncerTest {

    @TempDir
    Path plugins;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        ConsoleServer.out = new PrintStream(output, true, UTF_8);
        server = new ConsoleServer(plugins.toFile());
        server.load(new File("target/classes"));
    }

    private String run(String... lines) {
        output.reset();
        for (String line : lines) server.run(line);
        return output.toString(UTF_8);
    }

    private void edit(String from, String to) throws IOException {
        Path config = plugins.resolve("DayAnnouncer/config.yml");
        Files.writeString(config, Files.readString(config).replace(from, to));
    }

    private static void assertHas(String text, String... parts) {
        for (String part : parts) assertTrue(text.contains(part), part + " not in:\n" + text);
    }

    private static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void tracksEachDayOnceInEnabledWorldsAcrossRestarts() throws Exception {
        edit("  - world\n", "  - world_the_end\n  - world\n");
        String first = run("cmd console da reload", "join Steve world op", "join Nora world_nether op", "tick 200",
                "time world 23950", "time world_nether 23950", "tick 200");
        assertEquals(1, count(first, "Steve title: §eDay 1 | §7A new day begins (20/70/20)"));
        assertEquals(1, count(first, "Steve sound: ENTITY_PLAYER_LEVELUP 1.0 1.0"));
        assertFalse(first.contains("Nora"));
        assertEquals("", run("time world 23950", "tick 200"));
        server.stop();
        start();
        assertEquals("", run("join Steve world op", "time world 24000", "tick 200"));
        assertHas(run("time world 48000", "tick 200"), "Steve title: §eDay 2");
    }
}
