/** Stand-in for Bukkit's Material (server API): a few item types. */
package org.bukkit;

public enum Material {
    AIR, BOW, DIAMOND_SWORD, IRON_SWORD
}
