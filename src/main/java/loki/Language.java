package loki;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The texts sent to players, kept in lang.yml in the data folder. A missing or non-text key gets
 * its English default, and the file is written back, as initConfig does for config.yml.
 */
public class Language {
    private static final String[][] DEFAULTS = {
	    { "block-place", "You are not allowed to place this block." },
	    { "block-break", "You are not allowed to break this block." },
	    { "block-damage", "You are not allowed to break this block." },
	    { "craft", "You are not allowed to craft this item." },
	    { "inventory-content", "You are not allowed to have this item." },
	    { "inventory-delete", "You are not allowed to hold this item." },
	    { "pickup", "You are not allowed to pick up this item." },
	    { "drop", "You are not allowed to drop this item." },
	    { "item-left-click", "You are not allowed to use this item." },
	    { "item-right-click", "You are not allowed to use this item." },
	    { "block-left-click", "You are not allowed to use this block." },
	    { "block-right-click", "You are not allowed to use this block." },
	    { "entity-interact", "You are not allowed to interact with this entity." },
	    { "entity-attack", "You are not allowed to attack this entity." } };

    private final FileConfiguration texts;

    public Language( final Blocker plugin ) {
	final File file = new File( plugin.getDataFolder( ), "lang.yml" );
	this.texts = YamlConfiguration.loadConfiguration( file );
	for( final String[] d : DEFAULTS ) {
	    if( !this.texts.isString( d[0] ) ) {
		this.texts.set( d[0],
			d[1] );
	    }
	}
	// A failed save is only logged; the texts are still served from memory.
	try {
	    this.texts.save( file );
	}
	catch( final IOException e ) {
	    plugin.getServer( ).getLogger( )
		    .severe( "[LokiBlocker] failed to save lang.yml: " + e.getMessage( ) );
	}
    }

    public String getText( final String key ) {
	return this.texts.getString( key );
    }
}
