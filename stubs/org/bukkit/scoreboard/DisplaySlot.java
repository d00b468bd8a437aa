/** Stand-in for Bukkit's DisplaySlot (server API): where an objective is shown. */
package org.bukkit.scoreboard;

public enum DisplaySlot {
    SIDEBAR
}
