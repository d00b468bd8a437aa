/** Stand-in for Bukkit's Listener (server API): marks a class whose handlers get events. */
package org.bukkit.event;

public interface Listener {
}
