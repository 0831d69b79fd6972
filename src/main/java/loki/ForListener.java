/*
 * Guards player actions and world damage by registering, per enabled option on the Blocker, one
 * EventExecutor bound to plugin.listener. Each executor first drops events whose name is not its
 * own event class, then asks the plugin (canPlayer, isBlockable, the denied list or the entities
 * map) whether the action may happen. If not, it cancels the event and, when a player caused it,
 * sends a red message looked up in plugin.lang. The executors hold only the Blocker reference and
 * read its flags and collections at event time. InitListeners must run after those flags and
 * plugin.listener are set, since it reads both.
 */
package loki;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.PluginManager;

/**
 * Covers the deprecated numeric block id calls (getTypeId) used by the explosion and burn checks.
 */
@SuppressWarnings("deprecation")
public class ForListener implements Listener {
    
    /**
     * Source of every config flag, the listener object, the language texts and the deny rules that
     * the executors consult.
     */
    private final Blocker plugin;
    
    /**
     * Each executor field stays null unless InitListeners created it because its option was on.
     */
    public BlockPlace placer;
    public BlockBreak breaker;
    public BlockDamage damager;
    public CraftItem crafter;
    public InventoryClick inventorer;
    public PlayerPickup pickuper;
    public PlayerDrop dropper;
    public PlayerInteract interactor;
    public EntityExplode exploder;
    public BlockBurn burner;
    public InteractEntity entityInteractor;
    public DamageByEntity damagerByEntity;
    public EntityDamage entityDamager;
    
    public ForListener( Blocker b ) {
        plugin = b;
    }
    
    /**
     * Builds and registers one executor per enabled option, so a disabled option costs no event
     * handling at all. Every registration passes plugin.listener as the listener, but the executor
     * given alongside it is what Bukkit actually calls.
     */
    protected void InitListeners() {
        PluginManager p = plugin.getServer().getPluginManager();
        if( plugin.place ) {
        	placer = this.new BlockPlace( plugin );
            p.registerEvent(
                BlockPlaceEvent.class, plugin.listener, EventPriority.MONITOR, placer, plugin
            );
        }
        // The broke option covers two events, and both executors check the same "break"
        // permission.
        if( plugin.broke ) {
        	breaker = this.new BlockBreak( plugin );
            p.registerEvent(
                BlockBreakEvent.class, plugin.listener, EventPriority.MONITOR, breaker, plugin
            );
            damager = this.new BlockDamage( plugin );
            p.registerEvent(
                BlockDamageEvent.class, plugin.listener, EventPriority.MONITOR, damager, plugin
            );
        }
        if( plugin.craft ) {
            crafter = this.new CraftItem( plugin );
            p.registerEvent(
                CraftItemEvent.class, plugin.listener, EventPriority.MONITOR, crafter, plugin
            );
        }
        // Inventory clicks, interactions and entity damage by entity register at HIGHEST, while
        // the others use MONITOR.
        if( plugin.invcont ) {
            inventorer = this.new InventoryClick( plugin );
            p.registerEvent(
                InventoryClickEvent.class, plugin.listener, EventPriority.HIGHEST, inventorer, plugin
            );
        }
        if( plugin.pickup ) {
            pickuper = this.new PlayerPickup( plugin );
            p.registerEvent(
                PlayerPickupItemEvent.class, plugin.listener, EventPriority.MONITOR, pickuper, plugin
            );
        }
        if( plugin.drop ) {
            dropper = this.new PlayerDrop( plugin );
            p.registerEvent(
                PlayerDropItemEvent.class, plugin.listener, EventPriority.MONITOR, dropper, plugin
            );
        }
        // One executor serves all four click options and checks inside which of them are on.
        if( plugin.itemintL || plugin.blockintL || plugin.itemintR ||
            plugin.blockintR) {
            interactor = this.new PlayerInteract( plugin );
            p.registerEvent(
                PlayerInteractEvent.class, plugin.listener, EventPriority.HIGHEST, interactor, plugin
            );
        }
        if( plugin.explode ) {
        	exploder = this.new EntityExplode( plugin );
            p.registerEvent(
                EntityExplodeEvent.class, plugin.listener, EventPriority.MONITOR, exploder, plugin
            );
        }
        if( plugin.fire ) {
        	burner = this.new BlockBurn( plugin );
            p.registerEvent(
                BlockBurnEvent.class, plugin.listener, EventPriority.MONITOR, burner, plugin
            );
        }
        // The entity option enables interaction, attacks by entities and all other entity damage
        // together.
        if( plugin.entity ) {
            entityInteractor = this.new InteractEntity( plugin );
            p.registerEvent(
                PlayerInteractEntityEvent.class, plugin.listener, EventPriority.HIGHEST, entityInteractor, plugin
            );
            damagerByEntity = this.new DamageByEntity( plugin );
            p.registerEvent(
                EntityDamageByEntityEvent.class, plugin.listener, EventPriority.HIGHEST, damagerByEntity, plugin
            );
            entityDamager = this.new EntityDamage( plugin );
            p.registerEvent(
                EntityDamageEvent.class, plugin.listener, EventPriority.MONITOR, entityDamager, plugin
            );
        }
    }
    
    /**
     * Cancels a block placement when the player may not place that block.
     */
    public class BlockPlace implements EventExecutor {
    	private final Blocker plugin;
    	public BlockPlace( Blocker b ) {
    		plugin = b;
    	}
    	@Override
		public void execute(Listener listener, Event event)
				throws EventException {
    		// The event name is the simple class name, so an instance of a subclass of
    		// BlockPlaceEvent fails this test and is skipped. The cast below relies on this.
    		if( !event.getEventName().equalsIgnoreCase(
	    			BlockPlaceEvent.class.getSimpleName() ) ) return;
			BlockPlaceEvent e = (BlockPlaceEvent) event;
			if( !plugin.canPlayer( e.getPlayer(), e.getBlock(), "place" ) ) {
				e.setCancelled( true );
				e.getPlayer().sendMessage( ChatColor.RED+plugin.lang.getText(
						"block-place" ) );
			}
		}
    }
    
/**
 * Cancels breaking a block the player may not break.
 */
public class BlockBreak implements EventExecutor {
    	
    	private final Blocker plugin;
    	
    	public BlockBreak( Blocker b ) {
    		plugin = b;
    	}
    	@Override
		public void execute(Listener listener, Event event)
				throws EventException {
    		if( !event.getEventName().equalsIgnoreCase(
	    			BlockBreakEvent.class.getSimpleName() ) ) return;
			BlockBreakEvent e = (BlockBreakEvent) event;
			if( !plugin.canPlayer( e.getPlayer(), e.getBlock(), "break" ) ) {
				e.setCancelled( true );
				e.getPlayer().sendMessage( ChatColor.RED+plugin.lang.getText(
						"block-break" ) );
			}
		}
    }
    
/**
 * Cancels the start of mining a block, so a player denied breaking is also stopped from damaging
 * it.
 */
public class BlockDamage implements EventExecutor {
    	
    	private final Blocker plugin;
    	
    	public BlockDamage( Blocker b ) {
    		plugin = b;
    	}
    	@Override
		public void execute(Listener listener, Event event)
				throws EventException {
    		if( !event.getEventName().equalsIgnoreCase(
	    			BlockDamageEvent.class.getSimpleName() ) ) return;
			BlockDamageEvent e = (BlockDamageEvent) event;
			// Uses the "break" permission, not a separate one, while the message key still
			// differs.
			if( !plugin.canPlayer( e.getPlayer(), e.getBlock(), "break" ) ) {
				e.setCancelled( true );
				e.getPlayer().sendMessage( ChatColor.RED+plugin.lang.getText(
						"block-damage" ) );
			}
		}
    }
    
    /**
     * Cancels a craft when the player may not have the recipe's result item.
     */
    public class CraftItem implements EventExecutor {
    	
    	private final Blocker plugin;
    	
    	public CraftItem( Blocker b ) {
    		plugin = b;
    	}
    	
    	@Override
		public void execute(Listener listener, Event event)
				throws EventException {
    		if( !event.getEventName().equalsIgnoreCase(
    				CraftItemEvent.class.getSimpleName() ) ) return;
    		CraftItemEvent e = (CraftItemEvent) event;
    		// The clicker is cast to Player, and the check is on the recipe result rather than on
    		// the ingredients.
    		if( !plugin.canPlayer(
    				(Player) e.getWhoClicked(), e.getRecipe().getResult(), "craft" ) ) {
    			e.setCancelled( true );
    			((Player) e.getWhoClicked()).sendMessage(
    					ChatColor.RED+plugin.lang.getText( "craft" ) );
    		}
    	}
    }
    
    /**
     * Checks both the clicked slot's item and the cursor stack, either of which can cancel the
     * click.
     */
    public class InventoryClick implements EventExecutor {
    	
    	private final Blocker plugin;
    	
    	public InventoryClick( Blocker b ) {
    		plugin = b;
    	}
    	
    	@Override
		public void execute(Listener listener, Event event) throws EventException {
    		if( !event.getEventName().equalsIgnoreCase(
    				InventoryClickEvent.class.getSimpleName() ) ) return;
    		InventoryClickEvent e = (InventoryClickEvent) event;
    		// When the slot item is denied, the click is always cancelled. The item is also
    		// emptied only if invdel is on and the player also lacks "invDelete" for it.
    		if( e.getCurrentItem() != null && !plugin.canPlayer( (Player) e.getWhoClicked(),
                e.getCurrentItem(), "invContent" ) ) {
                if( plugin.invdel && !plugin.canPlayer( (Player) e.getWhoClicked(),
                        e.getCurrentItem(), "invDelete" ) ) {
                    e.setCurrentItem(null);
                }
    			e.setCancelled( true );
    			((Player) e.getWhoClicked()).sendMessage( ChatColor.RED+plugin.lang.getText(
                    "inventory-content" ) );
    		}
            // This runs even if the slot check already fired, so one click can produce two
            // messages. The cursor message uses the "inventory-delete" key whether or not anything
            // was removed.
            if( e.getCursor() != null && !plugin.canPlayer( (Player) e.getWhoClicked(),
                e.getCursor(), "invContent" ) ) {
                // As for the slot, only the denied cursor stack is removed, and only with invdel.
                if( plugin.invdel && !plugin.canPlayer( (Player) e.getWhoClicked(),
                        e.getCursor(), "invDelete" ) ) {
                    e.setCursor(null);
                }
    			e.setCancelled( true );
    			((Player) e.getWhoClicked()).sendMessage( ChatColor.RED+plugin.lang.getText(
                    "inventory-delete" ) );
    		}
    	}
    }
    
    /**
     * Cancels picking up an item stack the player may not hold.
     */
    public class PlayerPickup implements EventExecutor {
    	
    	private final Blocker plugin;
    	
    	public PlayerPickup( Blocker b ) {
    		plugin = b;
    	}
    	
    	@Override
		public void execute(Listener listener, Event event)
				throws EventException {
    		if( !event.getEventName().equalsIgnoreCase(
	    			PlayerPickupItemEvent.class.getSimpleName() ) ) return;
			PlayerPickupItemEvent e = (PlayerPickupItemEvent) event;
			if( !plugin.canPlayer( e.getPlayer(), e.getItem().getItemStack(), "pickup" ) ) {
				e.setCancelled( true );
				e.getPlayer().sendMessage( ChatColor.RED+plugin.lang.getText(
						"pickup" ) );
			}
		}
    }
    
/**
 * Cancels dropping an item stack the player may not drop.
 */
public class PlayerDrop implements EventExecutor {
    	
    	private final Blocker plugin;
    	
    	public PlayerDrop( Blocker b ) {
    		plugin = b;
    	}
    	
    	@Override
		public void execute(Listener listener, Event event)
				throws EventException {
    		if( !event.getEventName().equalsIgnoreCase(
	    			PlayerDropItemEvent.class.getSimpleName() ) ) return;
			PlayerDropItemEvent e = (PlayerDropItemEvent) event;
			if( !plugin.canPlayer( e.getPlayer(), e.getItemDrop().getItemStack(), "drop" ) ) {
				e.setCancelled( true );
				e.getPlayer().sendMessage( ChatColor.RED+plugin.lang.getText(
						"drop" ) );
			}
		}
    }
    
    /**
     * Checks the held item and the clicked block separately for left and right clicks.
     */
    public class PlayerInteract implements EventExecutor {
    	
    	private final Blocker plugin;
    	
    	public PlayerInteract( Blocker b ) {
    		plugin = b;
    	}

    	@Override
		public void execute(Listener listener, Event event)
				throws EventException {
    		if( !event.getEventName().equalsIgnoreCase(
	    			PlayerInteractEvent.class.getSimpleName() ) ) return;
			PlayerInteractEvent e = (PlayerInteractEvent) event;
			// Item checks need a held item. A click on air or on a block counts, e.g.
			// LEFT_CLICK_AIR with a sword is checked against "intLItem".
			if( plugin.itemintL || plugin.itemintR ) {
				if( e.getItem() != null ) {
					if( plugin.itemintL && (
							e.getAction() == Action.LEFT_CLICK_AIR ||
							e.getAction() == Action.LEFT_CLICK_BLOCK ) ) {
						if( !plugin.canPlayer( e.getPlayer(), e.getItem(), "intLItem" ) ) {
		    				e.getPlayer().sendMessage( ChatColor.RED+plugin.lang.getText(
		    						"item-left-click" ) );
		    				e.setCancelled( true );
		    			}
					} else if( plugin.itemintR && (
							e.getAction() == Action.RIGHT_CLICK_AIR ||
							e.getAction() == Action.RIGHT_CLICK_BLOCK ) ) {
						if( !plugin.canPlayer( e.getPlayer(), e.getItem(), "intRItem" ) ) {
		    				e.getPlayer().sendMessage( ChatColor.RED+plugin.lang.getText(
		    						"item-right-click" ) );
		    				e.setCancelled( true );
		    			}
					}
				}
			}
			// Block checks only react to the *_BLOCK actions, so a clicked block exists here. A
			// LEFT_CLICK_BLOCK while holding an item can fail both the item test and this one,
			// sending two messages.
			if( plugin.blockintL || plugin.blockintR ) {
				if( plugin.blockintL && (
						e.getAction() == Action.LEFT_CLICK_BLOCK ) ) {
						if( !plugin.canPlayer( e.getPlayer(), e.getClickedBlock(), "intLBlock" ) ) {
		    				e.getPlayer().sendMessage( ChatColor.RED+plugin.lang.getText(
		    						"block-left-click" ) );
		    				e.setCancelled( true );
		    			}
					} else if( plugin.blockintR && (
							e.getAction() == Action.RIGHT_CLICK_BLOCK ) ) {
						if( !plugin.canPlayer( e.getPlayer(), e.getClickedBlock(), "intRBlock" ) ) {
		    				e.getPlayer().sendMessage( ChatColor.RED+plugin.lang.getText(
		    						"block-right-click" ) );
		    				e.setCancelled( true );
		    			}
					}
			}
		}
    }

    /**
     * Spares protected blocks from an explosion by removing them from the list of blocks it
     * destroys.
     */
    public class EntityExplode implements EventExecutor {
    	
    	private final Blocker plugin;
    	
    	public EntityExplode( Blocker b ) {
    		plugin = b;
    	}
    	
    	@Override
		public void execute(Listener listener, Event event)
				throws EventException {
    		if( !event.getEventName().equalsIgnoreCase( EntityExplodeEvent.class.getSimpleName() ) ) return;
			EntityExplodeEvent e = (EntityExplodeEvent) event;
			// kept is a separate copy so that blocks can be removed from it while blocks is
			// iterated. Removing from the list being looped over would break the loop.
			List<Block> blocks = e.blockList(), kept = new ArrayList<Block>();
			kept.addAll( blocks );
			for( Block b : blocks ) {
				// A block survives if isBlockable allows "explode" protection or if any DenyObject
				// with the same type id accepts it through isIt.
				if( plugin.isBlockable( b, "explode" ) )
					kept.remove( b );
				else {
					for( DenyObject o : plugin.denied ) {
						if( o.id == b.getTypeId() && o.isIt( b ) ) {
							kept.remove( b );
							break;
						}
					}
				}
			}
			// The blast list is rebuilt from kept. For example, 5 blocks with 2 protected leaves 3
			// to be destroyed.
			e.blockList().clear();
			e.blockList().addAll( kept );
		}
    }
    
    /**
     * Cancels fire destroying a block under the same two tests as explosions.
     */
    public class BlockBurn implements EventExecutor {
    	
    	private final Blocker plugin;
    	
    	public BlockBurn( Blocker b ) {
    		plugin = b;
    	}
    	@Override
		public void execute(Listener listener, Event event)
				throws EventException {
    		if( !event.getEventName().equalsIgnoreCase( BlockBurnEvent.class.getSimpleName() ) ) return;
			BlockBurnEvent e = (BlockBurnEvent) event;
			// The first matching test cancels and returns, so the denied list is only scanned when
			// isBlockable says no.
			if( plugin.isBlockable( e.getBlock(), "burn" ) ) {
				e.setCancelled( true );
				return;
			}
			for( DenyObject o : plugin.denied ) {
				if( o.id == e.getBlock().getTypeId() && o.isIt( e.getBlock() ) ) {
					e.setCancelled( true );
					return;
				}
			}
		}
    }
    
    /**
     * Cancels right-clicking an entity the player may not interact with.
     */
    public class InteractEntity implements EventExecutor {
    	
    	private final Blocker plugin;
    	
    	public InteractEntity( Blocker b ) {
    		plugin = b;
    	}

    	@Override
		public void execute(Listener listener, Event event)
				throws EventException {
    		if( !event.getEventName().equalsIgnoreCase(
	    			PlayerInteractEntityEvent.class.getSimpleName() ) ) return;
			PlayerInteractEntityEvent e = (PlayerInteractEntityEvent) event;
			// Entities whose type has no name are let through unchecked, since the later lookups
			// use that name.
			if( e.getRightClicked() == null || e.getRightClicked().getType().getName() == null ) return;
			if( !plugin.canPlayer( e.getPlayer(), e.getRightClicked(), "interact" ) ) {
				e.setCancelled( true );
				e.getPlayer().sendMessage( ChatColor.RED+plugin.lang.getText(
						"entity-interact" ) );
			}
		}
    }
    
    /**
     * Handles damage dealt by one entity to another, with separate paths for player melee and
     * everything else.
     */
    public class DamageByEntity implements EventExecutor {
    	
    	private final Blocker plugin;
    	
    	public DamageByEntity( Blocker b ) {
    		plugin = b;
    	}

    	@Override
		public void execute(Listener listener, Event event) throws EventException {
    		if( !event.getEventName().equalsIgnoreCase( EntityDamageByEntityEvent.class.getSimpleName() ) ) return;
			EntityDamageByEntityEvent e = (EntityDamageByEntityEvent) event;
			// Events without a target, a damager or a named target type are left untouched.
			if( e.getEntity() == null || e.getDamager() == null ) return;
			if( e.getEntity().getType().getName() == null )
				return;
			// Only melee damage from a player goes through the "attack" permission. Every other
			// damager and cause falls to the per-type rules in entities.
			if ( e.getDamager() instanceof Player && e.getCause() == DamageCause.ENTITY_ATTACK ) {
				Player p = (Player) e.getDamager();
				if( !plugin.canPlayer( p, e.getEntity(), "attack" ) ) {
					// Zeroing the damage as well as cancelling means the event carries no damage
					// even if a later handler un-cancels it.
					e.setDamage( 0 );
					e.setCancelled( true );
					p.sendMessage( ChatColor.RED+plugin.lang.getText(
							"entity-attack" ) );
				}
			} else {
				// Keys in entities are lowercase type names. A type with no entry is never
				// protected.
				if( plugin.entities.containsKey( e.getEntity().getType().getName().toLowerCase() ) ) {
					// isHurted returning true is what blocks the damage for that type and cause.
					if( plugin.entities.get(
							e.getEntity().getType().getName().toLowerCase() ).isHurted( e.getCause(), e.getEntity() ) ) {
						e.setDamage( 0 );
						e.setCancelled( true );
					}
				}
			}
		}
    }
    
    /**
     * Blocks non-attack damage to entity types listed in entities, using the same isHurted test as
     * DamageByEntity.
     */
    public class EntityDamage implements EventExecutor {
    	
    	private final Blocker plugin;
    	
    	public EntityDamage( Blocker b ) {
    		plugin = b;
    	}
    	
    	@Override
		public void execute(Listener listener, Event event) throws EventException {
    		// Damage from a block, such as lava or a cactus, comes as an EntityDamageByBlockEvent.
    		if( !event.getEventName().equalsIgnoreCase( EntityDamageEvent.class.getSimpleName() )
    				&& !event.getEventName().equalsIgnoreCase( EntityDamageByBlockEvent.class.getSimpleName() ) ) return;
			// The name test above also means an EntityDamageByEntityEvent never reaches here, so
			// DamageByEntity alone handles it.
			EntityDamageEvent e = (EntityDamageEvent) event;
			// Attack damage is left to DamageByEntity and the "attack" permission.
			if( e.getCause() == DamageCause.ENTITY_ATTACK ) return;
			if( e.getEntity() == null || e.getEntity().getType().getName() == null ) return;
			// The lookup key is the lowercased type name, e.g. a type named "Pig" is found under
			// "pig".
			if( plugin.entities.containsKey( e.getEntity().getType().getName().toLowerCase() ) ) {
				if( plugin.entities.get(
						e.getEntity().getType().getName().toLowerCase() ).isHurted( e.getCause(), e.getEntity() ) ) {
					e.setDamage( 0 );
					e.setCancelled( true );
				}
			}
		}
    }
}
