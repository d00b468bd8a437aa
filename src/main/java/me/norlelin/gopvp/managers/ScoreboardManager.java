/*
 * Builds a fresh sidebar for one player from the stored kills and deaths and the GoCraft economy
 * balance.
 */
package me.norlelin.gopvp.managers;

import me.norlelin.gocraft.GoCraft;
import me.norlelin.gopvp.GoPVP;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Shows a player a sidebar with their own kills, deaths and balance.
 */
public class ScoreboardManager {

    private GoPVP plugin = null;

    public ScoreboardManager(GoPVP plugin) {
        this.plugin = plugin;
    }

    public String getCurrentScoreboard() {
        // The raw config value, or null when the key is missing.
        return plugin.getConfig().getString("scoreboard");
    }

    public void displayOwnStats(Player player) {
        // A new board on each call replaces whatever the player had; its scores are a snapshot
        // until this runs again.
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective objective = scoreboard.registerNewObjective("PvP", "dummy");
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        objective.getScore("Kills").setScore(plugin.getFileManager().getNumber("kills", player.getUniqueId()));
        objective.getScore("Deaths").setScore(plugin.getFileManager().getNumber("deaths", player.getUniqueId()));
        // The cast drops the fraction, e.g. 17.5 shows as 17.
        objective.getScore("Balance").setScore((int) GoCraft.getInstance().getEconomy().getBalance(player));
        player.setScoreboard(scoreboard);
    }
}
