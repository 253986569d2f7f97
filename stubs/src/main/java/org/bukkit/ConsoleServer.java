// Stand-in for the game server, not the real one: a console program that loads one plug-in jar by
// its plugin.yml, enables it, ticks its worlds, runs players' commands and prints what each
// player or the console receives, one line each, starting with the receiver's name.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {

    public static PrintStream out = System.out;

    final Map<String, World> worlds = new LinkedHashMap<>();
    final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, CommandSender> senders = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final File pluginsFolder;
    private JavaPlugin plugin;

    public ConsoleServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
        worlds.put("world", new World("world"));
        worlds.put("world_nether", new World("world_nether"));
        senders.put("console", new CommandSender("console", true));
    }

    public static void tell(CommandSender receiver, String what) { out.println(receiver.getName() + " " + what); }

    /** Loads the plug-in from a jar, or a folder of classes, by its plugin.yml, and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, spec) -> {
            PluginCommand command = new PluginCommand((String) spec.get("permission-message"));
            commands.put(name, command);
            ((List<String>) spec.getOrDefault("aliases", List.of())).forEach(alias -> commands.put(alias, command));
        });
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name), commands);
        plugin.onEnable();
    }

    /** Runs one console line: join, time, tick, cmd or tab. */
    public void run(String line) {
        String[] words = line.split(" ", -1);
        switch (words[0]) {
            // Adds the player without firing any join event, which a real server would.
            case "join":
                World world = worlds.get(words[2]);
                Player player = new Player(words[1], world, words.length > 3 && words[3].equals("op"));
                world.players.add(player);
                senders.put(words[1], player);
                break;
            case "time":
                worlds.get(words[1]).fullTime = Long.parseLong(words[2]);
                break;
            case "tick":
                // Time passes only on a tick line; a real server ticks on its own about twenty
                // times a second.
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    worlds.values().forEach(each -> each.fullTime++);
                    scheduler.tick();
                }
                break;
            case "cmd":
            case "tab":
                CommandSender sender = senders.get(words[1]);
                // Looks commands up in the exact case typed, while Bukkit's command map
                // lower-cases the label first.
                PluginCommand command = commands.get(words[2]);
                String[] args = Arrays.copyOfRange(words, 3, words.length);
                if (words[0].equals("cmd")) command.execute(sender, words[2], args);
                else tell(sender, "tab: " + command.tabComplete(sender, words[2], args));
                break;
            default:
                out.println("Unknown line: " + line);
        }
    }

    /**
     * Only calls onDisable; Bukkit's disabling also cancels the plug-in's scheduled tasks, which
     * here stay queued.
     */
    public void stop() { plugin.onDisable(); }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("plugins"));
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                out.println("Error: " + e);
            }
        }
        server.stop();
    }
}
