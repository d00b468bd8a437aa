/** Stand-in for Bukkit's CommandSender (server API): who runs a command and reads its answer. */
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
