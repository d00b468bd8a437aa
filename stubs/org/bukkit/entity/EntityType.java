/** Stand-in for Bukkit's EntityType (server API): the kinds of entity. */
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, PIG_ZOMBIE, MUSHROOM_COW, ARROW, SPLASH_POTION
}
