/** Stand-in for Bukkit's LivingEntity (server API): a mob or player that holds items and can shoot. */
package org.bukkit.entity;

import org.bukkit.inventory.EntityEquipment;
import org.bukkit.projectiles.ProjectileSource;

public class LivingEntity extends Entity implements ProjectileSource {
    private final EntityEquipment equipment = new EntityEquipment();

    public LivingEntity(EntityType type) {
        super(type);
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }
}
