/** Stand-in for the core plug-in's Inspection: one player watching another, with a count of refreshes. */
package me.norlelin.gocraft.inspector;

import org.bukkit.entity.Player;

public class Inspection {
    private final Player inspector;
    private final Player inspected;
    private int updates;

    public Inspection(Player inspector, Player inspected) {
        this.inspector = inspector;
        this.inspected = inspected;
    }

    public Player getInspector() {
        return inspector;
    }

    public Player getInspected() {
        return inspected;
    }

    public void updateAll() {
        updates++;
    }

    public int getUpdates() {
        return updates;
    }
}
