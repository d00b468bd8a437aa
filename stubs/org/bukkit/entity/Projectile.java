/** Stand-in for Bukkit's Projectile (server API): a flying entity and who shot it. */
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class Projectile extends Entity {
    private final ProjectileSource shooter;

    public Projectile(EntityType type, ProjectileSource shooter) {
        super(type);
        this.shooter = shooter;
    }

    public ProjectileSource getShooter() {
        return shooter;
    }
}
