// Stand-in for the Bukkit server API: a few biomes.
package org.bukkit.block;

public enum Biome {
    PLAINS, DESERT, EXTREME_HILLS, FOREST, TAIGA, SWAMPLAND, OCEAN, JUNGLE
}
