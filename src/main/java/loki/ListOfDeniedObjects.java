package loki;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * One named list under "blocked". Its flags say which actions it guards, its elements which ids
 * it guards them for. The node lokibloker.list.allow.<name> lets a player past it.
 */
public class ListOfDeniedObjects {
    public final String name;
    public boolean place;
    public boolean broke;
    public boolean craft;
    public boolean pickup;
    public boolean drop;
    public boolean burn;
    public boolean explode;
    public boolean invContent;
    public boolean invDelete;
    public boolean intLItem;
    public boolean intRItem;
    public boolean intLBlock;
    public boolean intRBlock;
    private final List<Element> elements = new ArrayList<Element>();

    public ListOfDeniedObjects( final String name ) {
	this.name = name;
    }

    public void add( final Element e ) {
	this.elements.add( e );
    }

    /**
     * True when the list guards action t and the block b or the item stack i (whichever is not
     * null) matches one of its elements.
     */
    public boolean isEffected( final String t , final Block b , final ItemStack i ) {
	if( !this.isGuarded( t ) ) {
	    return false;
	}
	for( final Element e : this.elements ) {
	    if( ( b != null && e.isIt( b ) ) || ( i != null && e.isIt( i ) ) ) {
		return true;
	    }
	}
	return false;
    }

    /**
     * The action names are the ones ForListener and Blocker pass. Any other name is not guarded.
     */
    private boolean isGuarded( final String t ) {
	if( t.equals( "place" ) ) {
	    return this.place;
	}
	else if( t.equals( "break" ) ) {
	    return this.broke;
	}
	else if( t.equals( "craft" ) ) {
	    return this.craft;
	}
	else if( t.equals( "pickup" ) ) {
	    return this.pickup;
	}
	else if( t.equals( "drop" ) ) {
	    return this.drop;
	}
	else if( t.equals( "burn" ) ) {
	    return this.burn;
	}
	else if( t.equals( "explode" ) ) {
	    return this.explode;
	}
	else if( t.equals( "invContent" ) ) {
	    return this.invContent;
	}
	else if( t.equals( "invDelete" ) ) {
	    return this.invDelete;
	}
	else if( t.equals( "intLItem" ) ) {
	    return this.intLItem;
	}
	else if( t.equals( "intRItem" ) ) {
	    return this.intRItem;
	}
	else if( t.equals( "intLBlock" ) ) {
	    return this.intLBlock;
	}
	else if( t.equals( "intRBlock" ) ) {
	    return this.intRBlock;
	}
	return false;
    }

    /**
     * One guarded id. It matches as a DenyObject does: -1 data or durability matches any.
     */
    public static class Element extends DenyObject {
	public Element( final int id , final byte data , final short durability ) {
	    super( id, data, durability );
	}
    }
}
