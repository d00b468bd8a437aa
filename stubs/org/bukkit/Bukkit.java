/** Stand-in for Bukkit (the Minecraft server): its players, plug-ins, commands and a tick scheduler. */
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
    public static final Map<UUID, Player> players = new LinkedHashMap<>();
    private static final PluginManager pluginManager = new PluginManager();
    private static final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private static final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private static long currentTick;

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public static Player getPlayer(UUID id) {
        Player player = players.get(id);
        return player != null && player.isOnline() ? player : null;
    }

    public static Player getPlayer(String name) {
        OfflinePlayer player = getOfflinePlayer(name);
        return player != null ? getPlayer(player.getUniqueId()) : null;
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return players.get(id);
    }

    /**
     * Unknown names give null here; Bukkit's getOfflinePlayer(String) always returns an
     * OfflinePlayer.
     */
    public static OfflinePlayer getOfflinePlayer(String name) {
        for (Player player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public static List<Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<>();
        for (Player player : players.values()) {
            if (player.isOnline()) {
                online.add(player);
            }
        }
        return online;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            Map<String, Object> declared = plugin.getCommands().get(words[0]);
            if (declared != null) {
                if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
                    // The usage is sent unchanged here; Bukkit first replaces <command> with the
                    // label.
                    sender.sendMessage((String) declared.get("usage"));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Tasks run only when tick() is called, and one Runnable scheduled twice runs once, unlike
     * Bukkit's scheduler, which runs each scheduling.
     */
    public static void runTaskLater(Runnable task, long delay) {
        tasks.put(task, currentTick + delay);
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Runnable task : new ArrayList<>(tasks.keySet())) {
                if (tasks.get(task) <= currentTick) {
                    tasks.remove(task);
                    task.run();
                }
            }
        }
    }
}
