/** Stand-in for the core plug-in's Utils: sounds and staff chat. */
package me.norlelin.gocraft.tools;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Utils {
    public static void playSound(Player player, String oldName, String newName, float volume, float pitch) {
        player.sounds.add(newName);
    }

    public static void sendStaffMessage(String type, String message) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.isOp()) {
                player.sendMessage("[" + type + "] " + message);
            }
        }
    }
}
