/** Stand-in for Bukkit's ProjectileSource (server API): what can shoot a projectile. */
package org.bukkit.projectiles;

public interface ProjectileSource {
}
