/** Stand-in for Bukkit's Objective (server API): named scores shown in a display slot. */
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Objective {
    private final Map<String, Score> scores = new HashMap<>();
    private DisplaySlot displaySlot;

    public DisplaySlot getDisplaySlot() {
        return displaySlot;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        displaySlot = slot;
    }

    public Score getScore(String entry) {
        return scores.computeIfAbsent(entry, key -> new Score());
    }
}
