/** Stand-in for Bukkit's ScoreboardManager (server API): makes scoreboards. */
package org.bukkit.scoreboard;

public class ScoreboardManager {
    public Scoreboard getNewScoreboard() {
        return new Scoreboard();
    }
}
