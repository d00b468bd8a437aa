/*
 * Runs the plug-in's life cycle and its one command: onEnable keeps a static instance, writes
 * config.yml if missing, builds the file, language and scoreboard managers and registers the
 * StatsHandler, which gets this plug-in and so reaches the managers through the getters. onDisable
 * writes changed counts to stats.yml, and /pvp stats formats kills and deaths from the FileManager
 * with a lang.yml line.
 */
package me.norlelin.gopvp;

import me.norlelin.gopvp.listeners.StatsHandler;
import me.norlelin.gopvp.managers.FileManager;
import me.norlelin.gopvp.managers.LanguageManager;
import me.norlelin.gopvp.managers.ScoreboardManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: writes the default files, loads the counts, registers the
 * StatsHandler and answers /pvp stats.
 */
public class GoPVP extends JavaPlugin {

    /**
     * Set in onEnable and read by debug(), so debug may only be called once the plug-in is
     * enabled.
     */
    private static GoPVP instance = null;
    private FileManager fileManager;
    private LanguageManager languageManager;
    private ScoreboardManager scoreboardManager;

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        fileManager = new FileManager(this);
        languageManager = new LanguageManager(this);
        scoreboardManager = new ScoreboardManager(this);
        Bukkit.getPluginManager().registerEvents(new StatsHandler(this), this);
    }

    @Override
    public void onDisable() {
        fileManager.saveFilesRequired();
    }

    /**
     * /pvp stats shows the sender's own counts and /pvp stats <name> those of an online player.
     * Anything else returns false, so the server sends the usage from plugin.yml.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Rejected cases include "/pvp", "/pvp top", "/pvp stats a b" and "/pvp stats" from the
        // console, which has no counts of its own.
        if (args.length == 0 || args.length > 2 || !args[0].equalsIgnoreCase("stats")
                || (args.length == 1 && !(sender instanceof Player))) {
            return false;
        }
        // target can be null only on the two-argument path, so args[1] exists when the not-found
        // line uses it; Bukkit.getPlayer finds online players only.
        Player target = args.length == 1 ? (Player) sender : Bukkit.getPlayer(args[1]);
        if (target == null) {
            sender.sendMessage(fixColors(languageManager.getLang("playerNotFound", args[1])));
        } else {
            sender.sendMessage(fixColors(languageManager.getLang("stats", target.getName(),
                    fileManager.getNumber("kills", target.getUniqueId()), fileManager.getNumber("deaths", target.getUniqueId()))));
        }
        // True after a not-found answer too, so no usage line follows it.
        return true;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public String fixColors(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static void debug(String message) {
        instance.getLogger().info(message);
    }

    public static String toUUID(String name) {
        return Bukkit.getOfflinePlayer(name).getUniqueId().toString();
    }
}
