/** Stand-in for Bukkit's ThrownPotion (server API): a splash potion. */
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class ThrownPotion extends Projectile {
    public ThrownPotion(ProjectileSource shooter) {
        super(EntityType.SPLASH_POTION, shooter);
    }
}
