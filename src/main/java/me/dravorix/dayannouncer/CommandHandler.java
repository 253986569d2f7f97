/*
 * Handles the admin command and its tab completion, and lets staff reload config, toggle debug
 * output, toggle console logging, or force an announcement. Every path first checks the
 * dayannouncer.admin permission, then dispatches on the lower-cased first argument to methods on
 * the plugin and its ConfigManager. Each branch replies with the configured prefix, translated
 * through DayAnnouncer.color.
 */
package me.dravorix.dayannouncer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

/**
 * One instance serves as both executor and tab completer, so both paths share the same subcommand
 * list and permission node.
 */
public class CommandHandler implements CommandExecutor, TabCompleter {

    private final DayAnnouncer plugin;
    /**
     * Source for tab completion only; onCommand matches its own string literals, so a new
     * subcommand must be added in both places.
     */
    private final List<String> SUBCOMMANDS = Arrays.asList("reload", "debug", "togglelog", "testannounce");

    public CommandHandler(DayAnnouncer plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String prefix = plugin.getConfigManager().getPrefix();

        // The permission check runs before argument parsing, so users without the node never see
        // the help text or learn the subcommands.
        if (!sender.hasPermission("dayannouncer.admin")) {
            String permMessage = command.getPermissionMessage();
            if (permMessage != null) {
                sender.sendMessage(DayAnnouncer.color(permMessage));
            } else {
                sender.sendMessage(DayAnnouncer.color(prefix + " &cYou do not have permission to use this command."));
            }
            // Returning true on every path stops Bukkit from printing the plugin.yml usage line
            // after our own messages.
            return true;
        }

        if (args.length == 0) {
            sendHelpMessage(sender);
            return true;
        }

        String subCommand = args[0].toLowerCase();
        switch (subCommand) {
            case "reload":
                plugin.reloadPlugin();
                sender.sendMessage(DayAnnouncer.color(prefix + " &aConfiguration has been reloaded."));
                break;
            case "debug":
                // The toggle happens first, so the message and debug log below read the new state;
                // the log line only prints when debug was just turned on.
                plugin.setDebugMode(!plugin.isDebugMode());
                sender.sendMessage(DayAnnouncer.color(prefix + " &aDebug mode has been " + (plugin.isDebugMode() ? "&2enabled" : "&cdisabled") + "&a."));
                plugin.logDebug("Debug mode was toggled via command by " + sender.getName());
                break;
            case "togglelog":
                boolean currentLogState = plugin.getConfigManager().isLogToConsole();
                plugin.getConfigManager().setLogToConsole(!currentLogState);
                // currentLogState holds the old value, so its negation is the state just set and
                // saved to disk by setLogToConsole.
                sender.sendMessage(DayAnnouncer.color(prefix + " &aConsole logging has been " + (!currentLogState ? "&2enabled" : "&cdisabled") + "&a."));
                break;
            case "testannounce":
                if (!(sender instanceof Player)) {
                    sender.sendMessage(DayAnnouncer.color(prefix + " &cThis command can only be run by a player."));
                    return true;
                }
                Player player = (Player) sender;
                // The world-name match is exact and case-sensitive, the same way the day checker
                // looks up enabled worlds by name.
                if (!plugin.getConfigManager().getEnabledWorlds().contains(player.getWorld().getName())) {
                    sender.sendMessage(DayAnnouncer.color(prefix + " &cAnnouncements are not enabled in your current world ('" + player.getWorld().getName() + "')."));
                    return true;
                }
                sender.sendMessage(DayAnnouncer.color(prefix + " &aForcing a test announcement in your world..."));
                // Integer division by ticks per day, so a full time of 50000 gives day 2, the same
                // formula the day checker uses.
                long currentDay = player.getWorld().getFullTime() / 24000L;
                // Calls announceNewDay directly, without updating the tracked or session day, so a
                // test does not stop the real sunrise announcement.
                plugin.announceNewDay(player.getWorld(), currentDay);
                break;
            default:
                sender.sendMessage(DayAnnouncer.color(prefix + " &cUnknown subcommand. See /da for help."));
                break;
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!sender.hasPermission("dayannouncer.admin")) return Collections.emptyList();
        // Only the first argument is completed; StringUtil.copyPartialMatches keeps the entries
        // that begin with what was typed, so "re" gives "reload".
        if (args.length == 1) {
            return StringUtil.copyPartialMatches(args[0], SUBCOMMANDS, new ArrayList<>());
        }
        return Collections.emptyList();
    }

    private void sendHelpMessage(CommandSender sender) {
        sender.sendMessage(DayAnnouncer.color("&e&l--- DayAnnouncer Help ---"));
        sender.sendMessage(DayAnnouncer.color("&6/da reload &7- Reloads the config.yml."));
        sender.sendMessage(DayAnnouncer.color("&6/da debug &7- Toggles debug messages in console."));
        sender.sendMessage(DayAnnouncer.color("&6/da togglelog &7- Toggles console logging on new day."));
        sender.sendMessage(DayAnnouncer.color("&6/da testannounce &7- Forces a test announcement in your world."));
    }
}
