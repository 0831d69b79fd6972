/*
 * Holds the flags for one entity type and answers two kinds of query. canPlayer says whether a
 * player action on an entity of this type is allowed. The two isHurted overloads say whether the
 * entity may take damage from a cause, one keyed by a text name and one by a Bukkit damage cause.
 * Every flag starts false and the biome list starts empty, so a new object permits no attack,
 * interaction or listed damage until its public fields are set.
 */
package loki;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Biome;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * à titre d'information
 * Cet Objet est le status d'un entity 
 *
 */
public class DenyEntity
{

    public final EntityType type;
    /**
     * An empty list means the flags apply in every biome; otherwise the biome of the entity's
     * block must be listed.
     */
    public List<Biome> biomes;
    public boolean interact;
    public boolean contact;
    public boolean attack;
    public boolean projectile;
    public boolean suffocate;
    public boolean fire;
    public boolean lava;
    public boolean drowning;
    public boolean explode;
    public boolean light;
    public boolean poison;
    public boolean magic;


    /**
     * 
     * @param type Type d'entity à créer
     */
    public DenyEntity(String type)
    {
        this.type = EntityType.fromName(type);
        this.interact = false;
        this.contact = false;
        this.attack = false;
        this.projectile = false;
        this.suffocate = false;
        this.fire = false;
        this.lava = false;
        this.drowning = false;
        this.explode = false;
        this.light = false;
        this.poison = false;
        this.magic = false;
        this.biomes = new ArrayList<Biome>();
    }


    /**
     * Outside the listed biomes the answer is false. Otherwise "attack" and "interact" return
     * their flags and any other action returns true, so an unknown action is never refused here.
     */
    public boolean canPlayer(String action, Entity e)
    {
        if (!biomes.isEmpty())
        {
            if (!biomes.contains(e.getLocation().getBlock().getBiome()))
            {
                return false;
            }
        }
        if (action.equals("attack"))
        {
            return attack;
        }
        else if (action.equals("interact"))
        {
            return interact;
        }
        return true;
    }


    /**
     * Unlike canPlayer, an entity outside the listed biomes gets true, and an unknown action gets
     * false. The names "suffocation" and "lighting" map to the suffocate and light flags.
     */
    public boolean isHurted(String action, Entity e)
    {
        if (!biomes.isEmpty())
        {
            if (!biomes.contains(e.getLocation().getBlock().getBiome()))
            {
                return true;
            }
        }
        if (action.equals("contact"))
        {
            return contact;
        }
        else if (action.equals("explode"))
        {
            return explode;
        }
        else if (action.equals("attack"))
        {
            return attack;
        }
        else if (action.equals("projectile"))
        {
            return projectile;
        }
        else if (action.equals("suffocation"))
        {
            return suffocate;
        }
        else if (action.equals("fire"))
        {
            return fire;
        }
        else if (action.equals("lava"))
        {
            return lava;
        }
        else if (action.equals("drowning"))
        {
            return drowning;
        }
        else if (action.equals("lighting"))
        {
            return light;
        }
        else if (action.equals("poison"))
        {
            return poison;
        }
        else if (action.equals("magic"))
        {
            return magic;
        }
        return false;
    }


    /**
     * Uses the same mapping keyed by damage cause. Both explosion causes read explode and both
     * fire causes read fire, so one flag covers two causes. Causes with no branch, such as
     * falling, return false.
     */
    public boolean isHurted(EntityDamageEvent.DamageCause action, Entity e)
    {
        if (!biomes.isEmpty())
        {
            if (!biomes.contains(e.getLocation().getBlock().getBiome()))
            {
                return true;
            }
        }
        if (action == EntityDamageEvent.DamageCause.CONTACT)
        {
            return contact;
        }
        else if (action == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION || action == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION)
        {
            return explode;
        }
        else if (action == EntityDamageEvent.DamageCause.ENTITY_ATTACK)
        {
            return attack;
        }
        else if (action == EntityDamageEvent.DamageCause.PROJECTILE)
        {
            return projectile;
        }
        else if (action == EntityDamageEvent.DamageCause.SUFFOCATION)
        {
            return suffocate;
        }
        else if (action == EntityDamageEvent.DamageCause.FIRE_TICK || action == EntityDamageEvent.DamageCause.FIRE)
        {
            return fire;
        }
        else if (action == EntityDamageEvent.DamageCause.LAVA)
        {
            return lava;
        }
        else if (action == EntityDamageEvent.DamageCause.DROWNING)
        {
            return drowning;
        }
        else if (action == EntityDamageEvent.DamageCause.LIGHTNING)
        {
            return light;
        }
        else
        {
            try
            {
                if (action == EntityDamageEvent.DamageCause.POISON)
                {
                    return poison;
                }
                else if (action == EntityDamageEvent.DamageCause.MAGIC)
                {
                    return magic;
                }
            }
            catch (Exception ex)
            {
            }
        }
        return false;
    }

}
