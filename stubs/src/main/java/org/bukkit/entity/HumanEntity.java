// Stand-in for the Bukkit server API: a human entity.
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends Entity {

    public HumanEntity(Location location) {
        super(EntityType.PLAYER, location);
    }
}
