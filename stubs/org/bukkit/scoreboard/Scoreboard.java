/** Stand-in for Bukkit's Scoreboard (server API): objectives, each shown in a display slot. */
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

public class Scoreboard {
    private final List<Objective> objectives = new ArrayList<>();

    public Objective registerNewObjective(String name, String criteria) {
        Objective objective = new Objective();
        objectives.add(objective);
        return objective;
    }

    public Objective getObjective(DisplaySlot slot) {
        for (Objective objective : objectives) {
            if (objective.getDisplaySlot() == slot) {
                return objective;
            }
        }
        return null;
    }
}
