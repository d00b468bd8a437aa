/** Stand-in for the core plug-in's InspectionManager: who inspects whom. */
package me.norlelin.gocraft.inspector;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class InspectionManager {
    private final Set<Inspection> inspections = new HashSet<>();

    public Inspection startInspection(Player inspector, Player inspected) {
        Inspection inspection = new Inspection(inspector, inspected);
        inspections.add(inspection);
        return inspection;
    }

    public Set<Inspection> getInspectionsByInspected(Player inspected) {
        Set<Inspection> found = new HashSet<>();
        for (Inspection inspection : inspections) {
            if (inspection.getInspected() == inspected) {
                found.add(inspection);
            }
        }
        return found;
    }
}
