// Stand-in for the Bukkit server API: an item's id, durability and data.
package org.bukkit.inventory;

import org.bukkit.material.MaterialData;

public class ItemStack {
    private final int typeId;
    private final short durability;
    private final byte data;

    public ItemStack(int typeId, int durability, int data) {
        this.typeId = typeId;
        this.durability = (short) durability;
        this.data = (byte) data;
    }

    public int getTypeId() {
        return typeId;
    }

    public short getDurability() {
        return durability;
    }

    public MaterialData getData() {
        return new MaterialData(data);
    }
}
