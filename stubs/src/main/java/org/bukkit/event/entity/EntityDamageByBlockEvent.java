// Stand-in for the Bukkit server API: damage that a block, such as lava or a cactus, does to an
// entity.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByBlockEvent extends EntityDamageEvent {
    public EntityDamageByBlockEvent(Entity entity, DamageCause cause, int damage) {
        super(entity, cause, damage);
    }
}
