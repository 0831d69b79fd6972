// Stand-in for the Bukkit server API: a block's id, data and biome at world coordinates.
package org.bukkit.block;

public class Block {
    private final int x;
    private final int y;
    private final int z;
    private int typeId;
    private byte data;
    /**
     * Every block starts as PLAINS in this stub; Bukkit reads the world's biome there.
     */
    private Biome biome = Biome.PLAINS;

    public Block(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Biome getBiome() {
        return biome;
    }

    public void setBiome(Biome biome) {
        this.biome = biome;
    }
}
