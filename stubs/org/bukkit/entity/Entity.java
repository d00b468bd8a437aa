/** Stand-in for Bukkit's Entity (server API): anything in the world, with the damage that last hurt it. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.event.entity.EntityDamageEvent;

public class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final EntityType type;
    private EntityDamageEvent lastDamageCause;

    public Entity(EntityType type) {
        this.type = type;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public EntityType getType() {
        return type;
    }

    public String getName() {
        return type.name();
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public void setLastDamageCause(EntityDamageEvent event) {
        lastDamageCause = event;
    }
}
