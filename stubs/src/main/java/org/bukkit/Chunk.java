// Stand-in for the Bukkit server API: a 16 x 256 x 16 column of blocks kept in memory.
package org.bukkit;

import org.bukkit.block.Block;

public class Chunk {
    private final World world;
    private final int x;
    private final int z;
    private final Block[] blocks = new Block[16 * 256 * 16];

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    /** x and z are relative to the chunk (0-15), y is 0-255; an untouched block is air. */
    public Block getBlock(int bx, int y, int bz) {
        int i = (y * 16 + bz) * 16 + bx;
        if (blocks[i] == null) {
            blocks[i] = new Block(x * 16 + bx, y, z * 16 + bz);
        }
        return blocks[i];
    }
}
