/** Stand-in for Bukkit's BukkitRunnable (server API): a task the server runs some ticks later. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskLater(JavaPlugin plugin, long delay) {
        Bukkit.runTaskLater(this, delay);
    }
}
