package loki;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * à titre d'information
 * Cet Objet est le status d'un id 
 *
 */
public class DenyObject
{

    public final int id;
    /**
     * A data or durability of -1 acts as a wildcard that matches any value.
     */
    public final byte data;
    public final short durability;
    public List<Biome> biomes;
    /**
     * A bound of -1 means unset. Each axis range is applied only when both its min and max are
     * set, and both ends are inclusive.
     */
    public int minX;
    public int maxX;
    public int minZ;
    public int maxZ;
    public int minY;
    public int maxY;
    public boolean place;
    public boolean craft;
    public boolean inventory;
    public boolean pickup;
    public boolean drop;
    public boolean interactItem;
    public boolean interactBlock;
    public boolean explode;
    public boolean damage;
    public boolean broke;
    public boolean fire;


    /**
     * 
     * @param id Id a bloquer/autoriser
     * @param data Data à bloquer/autoriser
     * @param durability Durabilité à bloquer/autoriser
     */
    public DenyObject(int id, byte data, short durability)
    {
        this.id = id;
        this.data = data;
        this.durability = durability;
        // damage, broke and fire are not assigned here and keep Java's default of false.
        this.place = false;
        this.craft = false;
        this.inventory = false;
        this.pickup = false;
        this.drop = false;
        this.interactItem = false;
        this.interactBlock = false;
        this.explode = false;
        nullPos();
    }


    /**
     * Only id and data are compared. Durability plays no part for blocks.
     */
    public boolean isIt(Block b)
    {
        if (b.getTypeId() == this.id)
        {
            if (b.getData() == this.data || this.data == -1)
            {
                return true;
            }
        }
        return false;
    }


    public boolean isIt(ItemStack item)
    {
        if (item.getTypeId() == this.id)
        {
            if ((item.getData().getData() == this.data || this.data == -1) && (item.getDurability() == this.durability || this.durability == -1))
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Permet de savoir si l'utilisateur Player est autorisé à faire son action
     * @param action action demandée
     * @param target joueur qui fait l'action
     * @return état de l'action pour ce joueur
     */
    public boolean isBlocked(String action, Player target)
    {
        // As for blocks, an axis is skipped only when a bound is -1. A player counts by the block
        // it stands in, so maxY 64 still admits a player at y 64.5.
        if (this.minY != -1 && this.maxY != -1)
        {
            if (target.getLocation().getBlockY() < this.minY || target.getLocation().getBlockY() > this.maxY)
            {
                return true;
            }
        }
        if (this.minX != -1 && this.maxX != -1)
        {
            if (target.getLocation().getBlockX() < this.minX || target.getLocation().getBlockX() > this.maxX)
            {
                return true;
            }
        }
        if (this.minZ != -1 && this.maxZ != -1)
        {
            if (target.getLocation().getBlockZ() < this.minZ || target.getLocation().getBlockZ() > this.maxZ)
            {
                return true;
            }
        }
        // Being outside the area or the biomes returns true before the action flag is consulted.
        if (!this.biomes.isEmpty())
        {
            if (!this.biomes.contains(target.getLocation().getBlock().getBiome()))
            {
                return true;
            }
        }
        return isDoable(action);
    }


    /**
     * Permet de savoir si l'action est autorisée sur le bloc
     * @param action action demandée
     * @param target bloc visé par l'action
     * @return état de l'action sur ce bloc
     */
    public boolean isBlocked(String action, Block target)
    {
        if (this.minY != -1 && this.maxY != -1)
        {
            if (target.getY() < this.minY || target.getY() > this.maxY)
            {
                return true;
            }
        }
        if (this.minX != -1 && this.maxX != -1)
        {
            if (target.getX() < this.minX || target.getX() > this.maxX)
            {
                return true;
            }
        }
        if (this.minZ != -1 && this.maxZ != -1)
        {
            if (target.getZ() < this.minZ || target.getZ() > this.maxZ)
            {
                return true;
            }
        }
        if (!this.biomes.isEmpty())
        {
            if (!this.biomes.contains(target.getBiome()))
            {
                return true;
            }
        }
        return isDoable(action);
    }


    /**
     * "break" maps to broke and "burn" to fire, the inventory actions to inventory, the item
     * clicks to interactItem and the block clicks to interactBlock. Any unrecognised action returns true.
     */
    public boolean isDoable(String action)
    {
        if (action.equals("place"))
        {
            return this.place;
        }
        else if (action.equals("craft"))
        {
            return this.craft;
        }
        else if (action.equals("inventory") || action.equals("invContent") || action.equals("invDelete"))
        {
            return this.inventory;
        }
        else if (action.equals("pickup"))
        {
            return this.pickup;
        }
        else if (action.equals("drop"))
        {
            return this.drop;
        }
        else if (action.equals("interacti") || action.equals("intLItem") || action.equals("intRItem"))
        {
            return this.interactItem;
        }
        else if (action.equals("interactb") || action.equals("intLBlock") || action.equals("intRBlock"))
        {
            return this.interactBlock;
        }
        else if (action.equals("explode"))
        {
            return this.explode;
        }
        else if (action.equals("break"))
        {
            return this.broke;
        }
        else if (action.equals("burn"))
        {
            return this.fire;
        }
        return true;
    }


    /**
     * 
     * @return return le nom du nœud permission associé
     */
    public String toPermission()
    {
        // For example, id 35 with data 14 gives "35D14", and id 276 with durability 5 gives
        // "276U5". With both set it gives "35D14U5", and with both at -1 just "35".
        if (this.durability == -1)
        {
            if (this.data == -1)
            {
                return this.id + "";
            }
            return this.id + "D" + this.data;
        }
        else
        {
            if (this.data == -1)
            {
                return this.id + "U" + this.durability;
            }
            return this.id + "D" + this.data + "U" + this.durability;
        }
    }


    private void nullPos()
    {
        this.minX = -1;
        this.maxX = -1;
        this.minZ = -1;
        this.maxZ = -1;
        this.minY = -1;
        this.maxY = -1;
        this.biomes = new ArrayList<Biome>();
    }

}
