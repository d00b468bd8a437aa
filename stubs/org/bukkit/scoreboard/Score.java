/** Stand-in for Bukkit's Score (server API): one entry's number on an objective. */
package org.bukkit.scoreboard;

public class Score {
    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
