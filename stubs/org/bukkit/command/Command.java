/** Stand-in for Bukkit's Command (server API): a command declared in plugin.yml. */
package org.bukkit.command;

public class Command {
}
