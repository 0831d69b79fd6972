/*
 * Loads the plugin's YAML configuration on enable and writes a default for most keys it reads that
 * are missing or of the wrong type. It then turns the sections into rule objects and saves the
 * completed file before any listener, force or chat handler is built. The rules land in shared
 * collections: forceIds and chatWords hold strings, denied holds one DenyObject per "configured"
 * child, blocked holds one ListOfDeniedObjects per "blocked" child, and entities maps "entity"
 * keys to DenyEntity. The three canPlayer overloads and isBlockable read those collections and the
 * player's permission nodes to decide whether an action, named by a string, may go ahead on a
 * block, an item stack or an entity.
 */
package loki;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Blocker extends JavaPlugin {
    /**
     * Built at the end of onEnable, after the listeners; it stays null when the "enable" key is
     * false and the plugin disables itself.
     */
    public Language lang;

    /**
     * Filled by initConfig from force.id-data as strings, or with four default ids when that key
     * is not a list; it is never cleared, so a second initConfig call would append duplicates.
     */
    public List<String> forceIds = new ArrayList<String>();
    /**
     * Filled only by initConfig from chat.words, or with the two default words when that list is
     * absent. It is appended to, like forceIds.
     */
    public List<String> chatWords = new ArrayList<String>();
    /**
     * Keyed by the raw config key under "entity"; the entity overload of canPlayer looks entries
     * up by the lowercased entity type name, so only keys already in that form can be found there.
     */
    public HashMap<String, DenyEntity> entities = new HashMap<String, DenyEntity>();
    /**
     * Kept in the iteration order of the "configured" keys; canPlayer stops at the first entry
     * whose id and isIt test match, so an earlier entry hides later ones for the same object.
     */
    public List<DenyObject> denied = new ArrayList<DenyObject>();
    /**
     * One named list per child of "blocked"; canPlayer asks for the permission node of the first
     * list that reports isEffected.
     */
    public List<ListOfDeniedObjects> blocked = new ArrayList<ListOfDeniedObjects>();
    /**
     * Created only when chat.enable is true, otherwise null.
     */
    public Chat chatter;
    /**
     * Created only when force.enable is true, otherwise null.
     */
    public Force forcer;
    /**
     * These switches are copied from top-level, inventory and interact keys by initConfig; this
     * class does not read them again.
     */
    public boolean place;
    public boolean broke;
    public boolean craft;
    public boolean invcont;
    public boolean invdel;
    public boolean pickup;
    public boolean drop;
    public boolean itemintL;
    public boolean itemintR;
    public boolean blockintL;
    public boolean blockintR;
    public boolean fire;
    public boolean explode;
    public boolean entity;

    /**
     * Built and initialised only when the plugin stays enabled; it is also the Listener passed
     * when the chat executor is registered.
     */
    protected ForListener listener;

    @Override
    public void onEnable( ) {
	final FileConfiguration config = this.getConfig( );
	// initConfig must run before the enable check because it writes true for "enable" when the key
	// is missing or not boolean, so a fresh install is enabled; it saves the file even when the
	// plugin then disables itself.
	this.initConfig( );
	if( !config.getBoolean( "enable" ) ) {
	    // Disabling here leaves listener, lang, forcer and chatter null, although the rule
	    // collections were already filled.
	    this.getServer( ).getPluginManager( ).disablePlugin( this );
	}
	else {
	    this.listener = new ForListener( this);
	    this.listener.InitListeners( );
	    // initConfig guarantees that the force and chat sections exist, so these lookups do not
	    // return null.
	    if( config.getConfigurationSection( "force" )
		    .getBoolean( "enable" ) ) {
		this.forcer = new Force( this);
	    }
	    if( config.getConfigurationSection( "chat" )
		    .getBoolean( "enable" ) ) {
		this.chatter = new Chat( this);
		// Registers chatter as the EventExecutor for PlayerChatEvent at MONITOR priority, with
		// listener as the owning Listener; no other event is registered in this class.
		this.getServer( ).getPluginManager( )
			.registerEvent( PlayerChatEvent.class,
				this.listener,
				EventPriority.MONITOR,
				this.chatter,
				this);
	    }
	    this.lang = new Language( this);
	    // An IOException from Metrics is only logged at severe level as a block of lines; enabling
	    // carries on and the "enabled" lines below are still logged.
	    try {
		final Metrics metrics = new Metrics( this);
		metrics.start( );
	    }
	    catch( final IOException e ) {
		this.getServer( ).getLogger( )
			.severe( "[LokiBlocker] failed to submit the statistic.:'(" );
		this.getServer( ).getLogger( )
			.severe( " 00          00 " );
		this.getServer( ).getLogger( )
			.severe( "0  000    000  0" );
		this.getServer( ).getLogger( )
			.severe( "  0 X 0  0 X 0  " );
		this.getServer( ).getLogger( )
			.severe( "   000    000   " );
		this.getServer( ).getLogger( )
			.severe( "  O             " );
		this.getServer( ).getLogger( )
			.severe( "  O         O   " );
		this.getServer( ).getLogger( )
			.severe( "            O   " );
		this.getServer( ).getLogger( )
			.severe( "     000000     " );
		this.getServer( ).getLogger( )
			.severe( "    0      0    " );
	    }
	    this.getServer( )
		    .getLogger( )
		    .info( "000       00     0  00000 00              00     00      " );
	    this.getServer( )
		    .getLogger( )
		    .info( " 0     00  0 00      0   0 0     00   000  0 00 0  0 0 00" );
	    this.getServer( )
		    .getLogger( )
		    .info( " 0    0  0 00   00   0000  0    0  0 0     00   0000 00  " );
	    this.getServer( )
		    .getLogger( )
		    .info( " 0  0 0  0 0 0   0   0   0 0  0 0  0 0     0 0  0    0   " );
	    this.getServer( )
		    .getLogger( )
		    .info( "00000  00 00  0 000 00000 00000  00   000 00  0  000 0   " );
	    this.getServer( )
		    .getLogger( )
		    .info( "LokiBlocker enabled!" );
	}
    }

    @Override
    public void onDisable( ) {
	super.onDisable( );
	this.getServer( )
		.getLogger( )
		.info( "LokiBlocker disabled!" );
    }

    /**
     * Each setting follows one pattern: when the key is absent or not of the expected type, a
     * default is written into the in-memory config, and then the value is read back into a field.
     * For example, a place key holding the string "yes" fails isBoolean, is overwritten with true,
     * and place becomes true. Nested keys go through a section that is created first when it is
     * missing.
     */
    private void initConfig( ) {
	final FileConfiguration config = this.getConfig( );
	ConfigurationSection cs;
	if( !config.isBoolean( "enable" ) ) {
	    config.set( "enable",
		    true );
	}
	if( !config.isConfigurationSection( "force" ) ) {
	    config.createSection( "force" );
	}
	cs = config.getConfigurationSection( "force" );
	// force.enable defaults to false, unlike the top-level enable, so the force handler is off on
	// a fresh install.
	if( !cs.isBoolean( "enable" ) ) {
	    cs.set( "enable",
		    false );
	}
	// Only a non-list replaces the entry. An existing empty list stays empty and leaves forceIds empty.
	if( !cs.isList( "id-data" ) ) {
	    // default ids: water and lava blocks
	    this.forceIds.add( "8" );
	    this.forceIds.add( "9" );
	    this.forceIds.add( "10" );
	    this.forceIds.add( "11" );
	    cs.set( "id-data",
		    this.forceIds );
	}
	else {
	    this.forceIds.addAll( cs.getStringList( "id-data" ) );
	}
	if( !config.isBoolean( "place" ) ) {
	    config.set( "place",
		    true );
	}
	this.place = config.getBoolean( "place" );
	if( !config.isBoolean( "break" ) ) {
	    config.set( "break",
		    true );
	}
	this.broke = config.getBoolean( "break" );
	if( !config.isBoolean( "craft" ) ) {
	    config.set( "craft",
		    true );
	}
	this.craft = config.getBoolean( "craft" );
	if( !config.isConfigurationSection( "inventory" ) ) {
	    config.createSection( "inventory" );
	}
	cs = config.getConfigurationSection( "inventory" );
	if( !cs.isBoolean( "content" ) ) {
	    cs.set( "content",
		    true );
	}
	this.invcont = cs.getBoolean( "content" );
	if( !cs.isBoolean( "delete" ) ) {
	    cs.set( "delete",
		    true );
	}
	this.invdel = cs.getBoolean( "delete" );
	// pickup and drop default to false, while place, break, craft and both inventory switches
	// default to true.
	if( !config.isBoolean( "pickup" ) ) {
	    config.set( "pickup",
		    false );
	}
	this.pickup = config.getBoolean( "pickup" );
	if( !config.isBoolean( "drop" ) ) {
	    config.set( "drop",
		    false );
	}
	this.drop = config.getBoolean( "drop" );
	if( !config.isConfigurationSection( "interact" ) ) {
	    config.createSection( "interact" );
	}
	cs = config.getConfigurationSection( "interact" );
	if( !cs.isBoolean( "left-item" ) ) {
	    cs.set( "left-item",
		    true );
	}
	this.itemintL = cs.getBoolean( "left-item" );
	if( !cs.isBoolean( "right-item" ) ) {
	    cs.set( "right-item",
		    true );
	}
	this.itemintR = cs.getBoolean( "right-item" );
	if( !cs.isBoolean( "left-block" ) ) {
	    cs.set( "left-block",
		    true );
	}
	this.blockintL = cs.getBoolean( "left-block" );
	if( !cs.isBoolean( "right-block" ) ) {
	    cs.set( "right-block",
		    true );
	}
	this.blockintR = cs.getBoolean( "right-block" );
	// block-burn and block-explode also default to false; their fields are named fire and explode.
	if( !config.isBoolean( "block-burn" ) ) {
	    config.set( "block-burn",
		    false );
	}
	this.fire = config.getBoolean( "block-burn" );
	if( !config.isBoolean( "block-explode" ) ) {
	    config.set( "block-explode",
		    false );
	}
	this.explode = config.getBoolean( "block-explode" );
	if( !config.isConfigurationSection( "chat" ) ) {
	    config.createSection( "chat" );
	}
	cs = config.getConfigurationSection( "chat" );
	if( !cs.isBoolean( "enable" ) ) {
	    cs.set( "enable",
		    false );
	}
	if( !cs.isList( "words" ) ) {
	    this.chatWords.add( "админ" );
	    this.chatWords.add( "котельная" );
	    cs.set( "words",
		    this.chatWords );
	}
	else {
	    this.chatWords.addAll( cs.getStringList( "words" ) );
	}
	// The key is spelled "entitys" and is separate from the "entity" section read by
	// SetEntityConfig.
	if( !config.isBoolean( "entitys" ) ) {
	    config.set( "entitys",
		    true );
	}
	this.entity = config.getBoolean( "entitys" );
	// The three loaders only add to the config and the collections; saveConfig runs last so every
	// default they wrote is persisted in one write, and if a loader throws, the file is not saved.
	this.InitListConfig( config );
	this.SetEntityConfig( config );
	this.SetConfigurable( config );
	this.saveConfig( );
    }

    /**
     * Builds one ListOfDeniedObjects per child of "blocked". When the section is absent, a sample
     * list named test is written with type, inventory and interact flags and two list entries;
     * when it exists, even empty, nothing is seeded.
     */
    private void InitListConfig( final FileConfiguration config ) {
	ConfigurationSection cs;
	if( !config.isConfigurationSection( "blocked" ) ) {
	    ConfigurationSection cs1 = config.createSection( "blocked" )
		    .createSection( "test" );
	    ConfigurationSection cs2 = cs1.createSection( "type" );
	    cs2.set( "place",
		    true );
	    cs2.set( "break",
		    true );
	    cs2.set( "craft",
		    true );
	    cs2.set( "pickup",
		    true );
	    cs2.set( "drop",
		    true );
	    cs2.set( "block-burn",
		    true );
	    cs2.set( "block-explode",
		    true );
	    cs2 = cs1.createSection( "inventory" );
	    cs2.set( "content",
		    true );
	    cs2.set( "delete",
		    false );
	    cs2 = cs1.createSection( "interact" );
	    cs2.set( "left-item",
		    true );
	    cs2.set( "right-item",
		    true );
	    cs2.set( "left-block",
		    false );
	    cs2.set( "right-block",
		    true );
	    cs1 = cs1.createSection( "list" );
	    cs2 = cs1.createSection( "1" );
	    cs2.set( "id",
		    1 );
	    cs2.set( "data",
		    -1 );
	    cs2.set( "damage",
		    -1 );
	    cs2 = cs1.createSection( "2" );
	    cs2.set( "id",
		    35 );
	    cs2.set( "data",
		    7 );
	    cs2.set( "damage",
		    -1 );
	}
	cs = config.getConfigurationSection( "blocked" );
	// An empty blocked section yields no lists, so isBlockable returns false and canPlayer never
	// finds a list to ask about.
	if( !cs.getKeys( false )
		.isEmpty( ) ) {
	    for( final String name : cs.getKeys( false ) ) {
		final ListOfDeniedObjects lodo = new ListOfDeniedObjects( name );
		ConfigurationSection cs1;
		ConfigurationSection cs2;
		// A child that is not a section is replaced by an empty one, which drops its value, and
		// then receives every default below.
		if( !cs.isConfigurationSection( name ) ) {
		    cs.createSection( name );
		}
		cs1 = cs.getConfigurationSection( name );
		if( !cs1.isConfigurationSection( "type" ) ) {
		    cs1.createSection( "type" );
		}
		cs2 = cs1.getConfigurationSection( "type" );
		// Defaults here are: every type flag true, inventory content true and delete false,
		// interact left-block false and the other three true; a partly written list is completed
		// with these.
		if( !cs2.isBoolean( "place" ) ) {
		    cs2.set( "place",
			    true );
		}
		lodo.place = cs2.getBoolean( "place" );
		if( !cs2.isBoolean( "break" ) ) {
		    cs2.set( "break",
			    true );
		}
		lodo.broke = cs2.getBoolean( "break" );
		if( !cs2.isBoolean( "craft" ) ) {
		    cs2.set( "craft",
			    true );
		}
		lodo.craft = cs2.getBoolean( "craft" );
		if( !cs2.isBoolean( "pickup" ) ) {
		    cs2.set( "pickup",
			    true );
		}
		lodo.pickup = cs2.getBoolean( "pickup" );
		if( !cs2.isBoolean( "drop" ) ) {
		    cs2.set( "drop",
			    true );
		}
		lodo.drop = cs2.getBoolean( "drop" );
		if( !cs2.isBoolean( "block-burn" ) ) {
		    cs2.set( "block-burn",
			    true );
		}
		lodo.burn = cs2.getBoolean( "block-burn" );
		if( !cs2.isBoolean( "block-explode" ) ) {
		    cs2.set( "block-explode",
			    true );
		}
		lodo.explode = cs2.getBoolean( "block-explode" );
		if( !cs1.isConfigurationSection( "inventory" ) ) {
		    cs1.createSection( "inventory" );
		}
		cs2 = cs1.getConfigurationSection( "inventory" );
		if( !cs2.isBoolean( "content" ) ) {
		    cs2.set( "content",
			    true );
		}
		lodo.invContent = cs2.getBoolean( "content" );
		if( !cs2.isBoolean( "delete" ) ) {
		    cs2.set( "delete",
			    false );
		}
		lodo.invDelete = cs2.getBoolean( "delete" );
		if( !cs1.isConfigurationSection( "interact" ) ) {
		    cs1.createSection( "interact" );
		}
		cs2 = cs1.getConfigurationSection( "interact" );
		if( !cs2.isBoolean( "left-item" ) ) {
		    cs2.set( "left-item",
			    true );
		}
		lodo.intLItem = cs2.getBoolean( "left-item" );
		if( !cs2.isBoolean( "right-item" ) ) {
		    cs2.set( "right-item",
			    true );
		}
		lodo.intRItem = cs2.getBoolean( "right-item" );
		if( !cs2.isBoolean( "left-block" ) ) {
		    cs2.set( "left-block",
			    false );
		}
		lodo.intLBlock = cs2.getBoolean( "left-block" );
		if( !cs2.isBoolean( "right-block" ) ) {
		    cs2.set( "right-block",
			    true );
		}
		lodo.intRBlock = cs2.getBoolean( "right-block" );
		if( !cs1.isConfigurationSection( "list" ) ) {
		    cs1.createSection( "list" );
		}
		cs1 = cs1.getConfigurationSection( "list" );
		// Only children that are sections with an int id become elements; the others are skipped
		// and get no defaults written, and data and damage default to -1 when missing or not int.
		if( !cs1.getKeys( false )
			.isEmpty( ) ) {
		    for( final String t : cs1.getKeys( false ) ) {
			if( cs1.isConfigurationSection( t ) ) {
			    cs2 = cs1.getConfigurationSection( t );
			    if( cs2.isInt( "id" ) ) {
				byte data = -1;
				short durability = -1;
				final int id = cs2.getInt( "id" );
				if( cs2.isInt( "data" ) ) {
				    // The cast keeps the low 8 bits: data 300 becomes (byte)300 = 44, and 200
				    // becomes -56.
				    data = (byte)cs2.getInt( "data" );
				}
				if( cs2.isInt( "damage" ) ) {
				    // In the same way, damage keeps the low 16 bits, so 70000 becomes 4464.
				    durability = (short)cs2.getInt( "damage" );
				}
				lodo.add( new ListOfDeniedObjects.Element(
					id,
					data,
					durability ) );
			    }
			}
		    }
		}
		// Every child is added, even one whose list has no elements.
		this.blocked.add( lodo );
	    }
	}

    }

    /**
     * Seeds cow, creeper and villager samples only when the entity section is absent, then builds
     * a DenyEntity for each child key that EntityType.fromName recognises.
     */
    private void SetEntityConfig( final FileConfiguration config ) {
	ConfigurationSection cs;
	if( !config.isConfigurationSection( "entity" ) ) {
	    config.createSection( "entity" );
	    cs = config.getConfigurationSection( "entity" );
	    cs.createSection( "cow" );
	    ConfigurationSection custom = cs.getConfigurationSection( "cow" );
	    custom.set( "type",
		    "cow" );
	    custom.set( "attack",
		    false );
	    custom.set( "projectile",
		    false );
	    custom.set( "contact",
		    false );
	    custom.set( "drowning",
		    false );
	    custom.set( "interact",
		    false );
	    custom.set( "lava",
		    false );
	    custom.set( "lighting-strike",
		    false );
	    custom.set( "magic",
		    false );
	    custom.set( "poison",
		    false );
	    custom.set( "suffocation",
		    false );
	    custom.set( "explode",
		    false );
	    custom.set( "burn",
		    false );
	    final List<String> biomes = new ArrayList<String>( );
	    biomes.add( Biome.DESERT.name( ) );
	    custom.set( "biomes",
		    biomes );
	    cs.createSection( "creeper" );
	    custom = cs.getConfigurationSection( "creeper" );
	    custom.set( "type",
		    "creeper" );
	    custom.set( "attack",
		    false );
	    custom.set( "projectile",
		    false );
	    custom.set( "contact",
		    false );
	    custom.set( "drowning",
		    false );
	    custom.set( "interact",
		    false );
	    custom.set( "lava",
		    true );
	    custom.set( "lighting-strike",
		    true );
	    custom.set( "magic",
		    false );
	    custom.set( "poison",
		    false );
	    custom.set( "suffocation",
		    false );
	    custom.set( "explode",
		    true );
	    custom.set( "burn",
		    true );
	    custom.set( "biomes",
		    new ArrayList<String>( ) );
	    cs.createSection( "villager" );
	    custom = cs.getConfigurationSection( "villager" );
	    custom.set( "type",
		    "villager" );
	    custom.set( "attack",
		    true );
	    custom.set( "projectile",
		    true );
	    custom.set( "contact",
		    true );
	    custom.set( "drowning",
		    true );
	    custom.set( "interact",
		    true );
	    custom.set( "lava",
		    true );
	    custom.set( "lighting-strike",
		    true );
	    custom.set( "magic",
		    true );
	    custom.set( "poison",
		    true );
	    custom.set( "suffocation",
		    true );
	    custom.set( "explode",
		    true );
	    custom.set( "burn",
		    true );
	    custom.set( "biomes",
		    new ArrayList<String>( ) );
	}
	cs = config.getConfigurationSection( "entity" );
	if( !cs.getKeys( false )
		.isEmpty( ) ) {
	    for( final String key : cs.getKeys( false ) ) {
		// Unrecognised keys are skipped before any default is written, so they stay as the user
		// wrote them and produce no map entry.
		if( EntityType.fromName( key ) == null ) {
		    continue;
		}
		if( !cs.isConfigurationSection( key ) ) {
		    cs.createSection( key );
		}
		final ConfigurationSection custom = cs.getConfigurationSection(
			key );
		// The DenyEntity is built from the type string, which defaults to the key itself; the map
		// key stays the raw key either way.
		if( !custom.isString( "type" ) ) {
		    custom.set( "type",
			    key );
		}
		final DenyEntity o = new DenyEntity(
			custom.getString( "type" ) );
		// Every flag defaults to false here, whereas the seeded villager sets all of them true.
		if( !custom.isBoolean( "attack" ) ) {
		    custom.set( "attack",
			    false );
		}
		o.attack = custom.getBoolean( "attack" );
		if( !custom.isBoolean( "projectile" ) ) {
		    custom.set( "projectile",
			    false );
		}
		o.projectile = custom.getBoolean( "projectile" );
		if( !custom.isBoolean( "contact" ) ) {
		    custom.set( "contact",
			    false );
		}
		o.contact = custom.getBoolean( "contact" );
		if( !custom.isBoolean( "drowning" ) ) {
		    custom.set( "drowning",
			    false );
		}
		o.drowning = custom.getBoolean( "drowning" );
		if( !custom.isBoolean( "interact" ) ) {
		    custom.set( "interact",
			    false );
		}
		o.interact = custom.getBoolean( "interact" );
		if( !custom.isBoolean( "lava" ) ) {
		    custom.set( "lava",
			    false );
		}
		o.lava = custom.getBoolean( "lava" );
		if( !custom.isBoolean( "lighting-strike" ) ) {
		    custom.set( "lighting-strike",
			    false );
		}
		o.light = custom.getBoolean( "lighting-strike" );
		if( !custom.isBoolean( "magic" ) ) {
		    custom.set( "magic",
			    false );
		}
		o.magic = custom.getBoolean( "magic" );
		if( !custom.isBoolean( "poison" ) ) {
		    custom.set( "poison",
			    false );
		}
		o.poison = custom.getBoolean( "poison" );
		if( !custom.isBoolean( "suffocation" ) ) {
		    custom.set( "suffocation",
			    false );
		}
		o.suffocate = custom.getBoolean( "suffocation" );
		if( !custom.isBoolean( "explode" ) ) {
		    custom.set( "explode",
			    false );
		}
		o.explode = custom.getBoolean( "explode" );
		if( !custom.isBoolean( "burn" ) ) {
		    custom.set( "burn",
			    false );
		}
		o.fire = custom.getBoolean( "burn" );
		if( !custom.isList( "biomes" ) ) {
		    custom.set( "biomes",
			    new ArrayList<String>( ) );
		}
		// Each biome element is cast to String and passed to Biome.valueOf; an element that is not
		// a string, or not an exact constant name, throws, which aborts initConfig before
		// saveConfig.
		if( !custom.getList( "biomes" )
			.isEmpty( ) ) {
		    for( final Object b : custom.getList( "biomes" ) ) {
			o.biomes.add( Biome.valueOf( (String)b ) );
		    }
		}
		this.entities.put( key,
			o );
	    }
	}
    }

    /**
     * Seeds six sample entries when "configured" is absent, then turns each child into a
     * DenyObject appended to denied. A child's defaults are data and damage -1, every flag false,
     * x and z bounds of plus or minus Integer.MAX_VALUE, y bounds of -1 and -1, and no biomes.
     */
    private void SetConfigurable( final FileConfiguration config ) {
	ConfigurationSection cs;
	if( !config.isConfigurationSection( "configured" ) ) {
	    config.createSection( "configured" );
	    cs = config.getConfigurationSection( "configured" );
	    ConfigurationSection custom = cs.createSection( "grass" );
	    custom.set( "id",
		    2 );
	    custom.set( "data",
		    -1 );
	    custom.set( "damage",
		    -1 );
	    custom.set( "place",
		    true );
	    custom.set( "break",
		    true );
	    custom.set( "craft",
		    false );
	    custom.set( "inventory",
		    false );
	    custom.set( "pickup",
		    true );
	    custom.set( "drop",
		    true );
	    custom.set( "interact-item",
		    false );
	    custom.set( "interact-block",
		    false );
	    custom.set( "explode",
		    false );
	    custom.set( "burn",
		    false );
	    // -Integer.MAX_VALUE is -2147483647, one above Integer.MIN_VALUE.
	    custom.set( "min-x",
		    -Integer.MAX_VALUE );
	    custom.set( "max-x",
		    Integer.MAX_VALUE );
	    custom.set( "min-z",
		    -Integer.MAX_VALUE );
	    custom.set( "max-z",
		    Integer.MAX_VALUE );
	    custom.set( "min-y",
		    -1 );
	    custom.set( "max-y",
		    -1 );
	    List<String> biomes = new ArrayList<String>( );
	    biomes.add( Biome.DESERT.name( ) );
	    biomes.add( Biome.EXTREME_HILLS.name( ) );
	    custom.set( "biomes",
		    biomes );
	    custom = cs.createSection( "dirt" );
	    custom.set( "id",
		    3 );
	    custom.set( "data",
		    -1 );
	    custom.set( "damage",
		    -1 );
	    custom.set( "place",
		    false );
	    custom.set( "break",
		    false );
	    custom.set( "craft",
		    false );
	    custom.set( "inventory",
		    false );
	    custom.set( "pickup",
		    false );
	    custom.set( "drop",
		    false );
	    custom.set( "interact-item",
		    true );
	    custom.set( "interact-block",
		    true );
	    custom.set( "explode",
		    false );
	    custom.set( "burn",
		    false );
	    custom.set( "min-x",
		    -Integer.MAX_VALUE );
	    custom.set( "max-x",
		    Integer.MAX_VALUE );
	    custom.set( "min-z",
		    -Integer.MAX_VALUE );
	    custom.set( "max-z",
		    Integer.MAX_VALUE );
	    custom.set( "min-y",
		    -1 );
	    custom.set( "max-y",
		    -1 );
	    biomes = new ArrayList<String>( );
	    biomes.add( Biome.PLAINS.name( ) );
	    biomes.add( Biome.OCEAN.name( ) );
	    custom.set( "biomes",
		    biomes );
	    custom = cs.createSection( "woodOak" );
	    custom.set( "id",
		    5 );
	    custom.set( "data",
		    0 );
	    custom.set( "damage",
		    -1 );
	    custom.set( "place",
		    false );
	    custom.set( "break",
		    false );
	    custom.set( "craft",
		    true );
	    custom.set( "inventory",
		    false );
	    custom.set( "pickup",
		    false );
	    custom.set( "drop",
		    false );
	    custom.set( "interact-item",
		    false );
	    custom.set( "interact-block",
		    false );
	    custom.set( "explode",
		    true );
	    custom.set( "burn",
		    false );
	    custom.set( "min-x",
		    -Integer.MAX_VALUE );
	    custom.set( "max-x",
		    Integer.MAX_VALUE );
	    custom.set( "min-z",
		    -Integer.MAX_VALUE );
	    custom.set( "max-z",
		    Integer.MAX_VALUE );
	    custom.set( "min-y",
		    -1 );
	    custom.set( "max-y",
		    -1 );
	    custom.set( "biomes",
		    new ArrayList<String>( ) );
	    custom = cs.createSection( "woodJungle" );
	    custom.set( "id",
		    5 );
	    custom.set( "data",
		    3 );
	    custom.set( "damage",
		    -1 );
	    custom.set( "place",
		    false );
	    custom.set( "break",
		    false );
	    custom.set( "craft",
		    false );
	    custom.set( "inventory",
		    true );
	    custom.set( "pickup",
		    false );
	    custom.set( "drop",
		    false );
	    custom.set( "interact-item",
		    false );
	    custom.set( "interact-block",
		    false );
	    custom.set( "explode",
		    false );
	    custom.set( "burn",
		    true );
	    custom.set( "min-x",
		    -Integer.MAX_VALUE );
	    custom.set( "max-x",
		    Integer.MAX_VALUE );
	    custom.set( "min-z",
		    -Integer.MAX_VALUE );
	    custom.set( "max-z",
		    Integer.MAX_VALUE );
	    custom.set( "min-y",
		    -1 );
	    custom.set( "max-y",
		    -1 );
	    custom.set( "biomes",
		    new ArrayList<String>( ) );
	    custom = cs.createSection( "woodBirch" );
	    custom.set( "id",
		    5 );
	    custom.set( "data",
		    2 );
	    custom.set( "damage",
		    -1 );
	    custom.set( "place",
		    false );
	    custom.set( "break",
		    false );
	    custom.set( "craft",
		    false );
	    custom.set( "inventory",
		    false );
	    custom.set( "pickup",
		    false );
	    custom.set( "drop",
		    false );
	    custom.set( "interact-item",
		    false );
	    custom.set( "interact-block",
		    false );
	    custom.set( "explode",
		    false );
	    custom.set( "burn",
		    false );
	    custom.set( "min-x",
		    -Integer.MAX_VALUE );
	    custom.set( "max-x",
		    Integer.MAX_VALUE );
	    custom.set( "min-z",
		    -Integer.MAX_VALUE );
	    custom.set( "max-z",
		    Integer.MAX_VALUE );
	    custom.set( "min-y",
		    0 );
	    custom.set( "max-y",
		    64 );
	    custom.set( "biomes",
		    new ArrayList<String>( ) );
	    custom = cs.createSection( "woodSpruce" );
	    custom.set( "id",
		    5 );
	    custom.set( "data",
		    1 );
	    custom.set( "damage",
		    -1 );
	    custom.set( "place",
		    false );
	    custom.set( "break",
		    false );
	    custom.set( "craft",
		    false );
	    custom.set( "inventory",
		    false );
	    custom.set( "pickup",
		    true );
	    custom.set( "drop",
		    true );
	    custom.set( "interact-item",
		    false );
	    custom.set( "interact-block",
		    false );
	    custom.set( "explode",
		    false );
	    custom.set( "burn",
		    false );
	    custom.set( "min-x",
		    0 );
	    custom.set( "max-x",
		    Integer.MAX_VALUE );
	    custom.set( "min-z",
		    0 );
	    custom.set( "max-z",
		    Integer.MAX_VALUE );
	    custom.set( "min-y",
		    -1 );
	    custom.set( "max-y",
		    -1 );
	    custom.set( "biomes",
		    new ArrayList<String>( ) );
	}
	cs = config.getConfigurationSection( "configured" );
	if( !cs.getKeys( false )
		.isEmpty( ) ) {
	    // id supplies fallback ids for keys that are not numbers: it starts at -1 and drops by one
	    // after each failed parse, so keys grass, 17 and foo with no id setting get ids -1, 17 and
	    // -2 in iteration order.
	    int id = -1;
	    for( final String key : cs.getKeys( false ) ) {
		int bid;
		try {
		    bid = Integer.parseInt( key );
		}
		catch( final Exception ex ) {
		    bid = id;
		    id--;
		}
		if( !cs.isConfigurationSection( key ) ) {
		    cs.createSection( key );
		}
		final ConfigurationSection custom = cs.getConfigurationSection(
			key );
		// The fallback applies only when "id" is missing or not an int; every seeded sample sets
		// its own id.
		if( !custom.isInt( "id" ) ) {
		    custom.set( "id",
			    bid );
		}
		if( !custom.isInt( "data" ) ) {
		    custom.set( "data",
			    -1 );
		}
		if( !custom.isInt( "damage" ) ) {
		    custom.set( "damage",
			    -1 );
		}
		// The casts truncate data to a byte and damage to a short, as in InitListConfig.
		DenyObject o = new DenyObject( custom.getInt( "id" ),
			(byte)custom.getInt( "data" ),
			(short)custom.getInt( "damage" ) );
		if( !custom.isBoolean( "place" ) ) {
		    custom.set( "place",
			    false );
		}
		o.place = custom.getBoolean( "place" );
		if( !custom.isBoolean( "break" ) ) {
		    custom.set( "break",
			    false );
		}
		o.broke = custom.getBoolean( "break" );
		if( !custom.isBoolean( "craft" ) ) {
		    custom.set( "craft",
			    false );
		}
		o.craft = custom.getBoolean( "craft" );
		if( !custom.isBoolean( "inventory" ) ) {
		    custom.set( "inventory",
			    false );
		}
		o.inventory = custom.getBoolean( "inventory" );
		if( !custom.isBoolean( "pickup" ) ) {
		    custom.set( "pickup",
			    false );
		}
		o.pickup = custom.getBoolean( "pickup" );
		if( !custom.isBoolean( "drop" ) ) {
		    custom.set( "drop",
			    false );
		}
		o.drop = custom.getBoolean( "drop" );
		if( !custom.isBoolean( "interact-item" ) ) {
		    custom.set( "interact-item",
			    false );
		}
		o.interactItem = custom.getBoolean( "interact-item" );
		if( !custom.isBoolean( "interact-block" ) ) {
		    custom.set( "interact-block",
			    false );
		}
		o.interactBlock = custom.getBoolean( "interact-block" );
		if( !custom.isBoolean( "explode" ) ) {
		    custom.set( "explode",
			    false );
		}
		o.explode = custom.getBoolean( "explode" );
		if( !custom.isBoolean( "burn" ) ) {
		    custom.set( "burn",
			    false );
		}
		o.fire = custom.getBoolean( "burn" );
		if( !custom.isInt( "min-x" ) ) {
		    custom.set( "min-x",
			    -Integer.MAX_VALUE );
		}
		o.minX = custom.getInt( "min-x" );
		if( !custom.isInt( "max-x" ) ) {
		    custom.set( "max-x",
			    Integer.MAX_VALUE );
		}
		o.maxX = custom.getInt( "max-x" );
		if( !custom.isInt( "min-z" ) ) {
		    custom.set( "min-z",
			    -Integer.MAX_VALUE );
		}
		o.minZ = custom.getInt( "min-z" );
		if( !custom.isInt( "max-z" ) ) {
		    custom.set( "max-z",
			    Integer.MAX_VALUE );
		}
		o.maxZ = custom.getInt( "max-z" );
		if( !custom.isInt( "min-y" ) ) {
		    custom.set( "min-y",
			    -1 );
		}
		o.minY = custom.getInt( "min-y" );
		if( !custom.isInt( "max-y" ) ) {
		    custom.set( "max-y",
			    -1 );
		}
		o.maxY = custom.getInt( "max-y" );
		if( !custom.isList( "biomes" ) ) {
		    custom.set( "biomes",
			    new ArrayList<String>( ) );
		}
		if( !custom.getList( "biomes" )
			.isEmpty( ) ) {
		    // As in SetEntityConfig, a non-string or unknown biome name throws out of initConfig.
		    for( final Object b : custom.getList( "biomes" ) ) {
			o.biomes.add( Biome.valueOf( (String)b ) );
		    }
		}
		// Entries are added in key order, which sets the precedence canPlayer uses.
		this.denied.add( o );
	    }
	}
    }

    /**
     * Returns true as soon as any list in blocked reports isEffected for action t and block b,
     * passing null for the item; with no lists it returns false.
     */
    protected boolean isBlockable( final Block b , final String t ) {
	if( !this.blocked.isEmpty( ) ) {
	    for( final ListOfDeniedObjects lodo : this.blocked ) {
		if( lodo.isEffected(t , b , null ) ) {
		    return true;
		}
	    }
	}
	return false;
    }

    /**
     * Decides whether p may do action t on block b; the comments below give the order.
     */
    protected boolean canPlayer( final Player p , final Block b ,
	    final String t ) {
	// Stage one: unless the player holds lokibloker.custom.<t>.allow.all, the first DenyObject
	// with the block's type id whose isIt accepts the block settles the result; that node only
	// skips this stage and does not grant the action by itself.
	if( !p.hasPermission("lokibloker.custom." + t + ".allow.all") ) {
	    if( !this.denied.isEmpty( ) ) {
		for( final DenyObject o : this.denied ) {
		    if( (o.id == b.getTypeId( ) ) && o.isIt( b ) ) {
			// When the object is not blocked for t, the action is allowed at once and the later
			// permission and list stages are skipped; when it is blocked, it is allowed only with
			// the custom node built from o.toPermission().
			if( !o.isBlocked( t,b ) ) {
			    return true;
			}
			else {
			    if( p.hasPermission("lokibloker.custom." + t + ".allow." + o.toPermission( ) ) ) {
				return true;
			    }
			    return false;
			}
		    }
		}
	    }
	}
	// Stage two: any of the three generic nodes allows the action; for t = place on a block of
	// type 35 with data 7 they are lokibloker.place.allow.all, lokibloker.place.allow.35 and
	// lokibloker.place.allow.35.7.
	if( p.hasPermission("lokibloker."+t+".allow.all") ) {
	    return true;
	}
	if( p.hasPermission("lokibloker."+t+".allow." + b.getTypeId( )) ) {
	    return true;
	}
	if( p.hasPermission("lokibloker."+t+".allow." + b.getTypeId( ) + "." + String.valueOf( b.getData( ) )) ) {
	    return true;
	}
	// Stage three: the first list that affects the block decides through its node,
	// lokibloker.list.allow.test for the sample list, and later lists are not consulted.
	for( final ListOfDeniedObjects lodo:this.blocked ) {
	    if( lodo.isEffected(t,b,null) ) {
		return p.hasPermission("lokibloker.list.allow."+lodo.name);
	    }
	}
	// Nothing matched, so the action is allowed.
	return true;
    }

    /**
     * Runs the same three stages as the block overload, for an item stack: isBlocked receives the
     * player instead of a block, the data part of the third node comes from
     * item.getData().getData(), and lists are asked with a null block.
     */
    protected boolean canPlayer( final Player p , final ItemStack item ,
	    final String t ) {
	if( !p.hasPermission("lokibloker.custom." + t + ".allow.all") ) {
	    if( !this.denied.isEmpty( ) ) {
		for( final DenyObject o : this.denied ) {
		    if( (o.id == item.getTypeId( ) ) && o.isIt( item ) ) {
			if( !o.isBlocked( t,p ) ) {
			    return true;
			}
			else {
			    if( p.hasPermission("lokibloker.custom." + t + ".allow." + o.toPermission( ) ) ) {
				return true;
			    }
			    return false;
			}
		    }
		}
	    }
	}
	if( p.hasPermission("lokibloker."+t+".allow.all") ) {
	    return true;
	}
	if( p.hasPermission("lokibloker."+t+".allow." + item.getTypeId( )) ) {
	    return true;
	}
	if( p.hasPermission("lokibloker."+t+".allow." + item.getTypeId( ) + "." + String.valueOf( item.getData().getData() )) ) {
	    return true;
	}
	for( final ListOfDeniedObjects lodo:this.blocked ) {
	    if( lodo.isEffected(t,null,item) ) {
		return p.hasPermission("lokibloker.list.allow."+lodo.name);
	    }
	}
	return true;
    }

    protected boolean canPlayer( final Player p , final Entity entity ,
	    final String t ) {
	// Here the all node grants the action outright, unlike the custom all node in the other
	// overloads.
	if( p.hasPermission("lokibloker.entity." + t + ".allow.all") ) {
	    return true;
	}
	// The lowercased type name is the map key; for a type whose name lowercases to cow and t =
	// attack, the required node is lokibloker.entity.attack.allow.cow. The node is needed only
	// when DenyEntity.canPlayer returns true; when it returns false, or no entry exists, the
	// action is allowed.
	if( this.entities.containsKey( entity.getType().getName().toLowerCase() ) ) {
	    final DenyEntity e = this.entities.get( entity.getType().getName().toLowerCase() );
	    if( e.canPlayer( t , entity ) ) {
		if( p.hasPermission("lokibloker.entity." + t + ".allow." + entity.getType().getName().toLowerCase() ) ) {
		    return true;
		}
		return false;
	    }
	}
	return true;
    }
}
