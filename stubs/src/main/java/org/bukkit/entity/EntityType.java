// Stand-in for the Bukkit server API: a few entity types and their names.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(null), DROPPED_ITEM("Item"), COW("Cow"), PIG("Pig"), CREEPER("Creeper"), ZOMBIE("Zombie"),
    VILLAGER("Villager");

    private final String name;

    EntityType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Ignores case; null when no type has that name. */
    public static EntityType fromName(String name) {
        for (EntityType type : values()) {
            if (type.name != null && type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
