/*
 * Removes configured block types from the world whenever a chunk is loaded or newly populated. It
 * scans every position of the chunk, up to 16 by 16 by 256, and sets to air each non-air block
 * whose bare id or id:data pair appears in plugin.forceIds. The constructor registers the instance
 * with the plugin manager, so creating it is all that is needed to turn it on.
 */
package loki;

import org.bukkit.Chunk;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkPopulateEvent;

public class Force implements Listener {

    private final Blocker plugin;
    
    public Force( Blocker b ) {
		plugin = b;
		plugin.getServer().getPluginManager().registerEvents( this, plugin );
	}
    
    @EventHandler
    public void onChunkPopulate( ChunkPopulateEvent e ) {
        // Population is handled by calling onChunkLoad directly with a made-up load event marked
        // as a new chunk, so other listeners do not see this extra load.
        onChunkLoad( new ChunkLoadEvent( e.getChunk(), true ) );
    }
    
    @SuppressWarnings("deprecation")
	@EventHandler
    public void onChunkLoad( ChunkLoadEvent e ) {
        // Blocks are read from the event's chunk but written through the chunk fetched again from
        // the server's world with the same coordinates.
        Chunk
            chunk = e.getChunk(),
            newChunk = plugin.getServer().getWorld( e.getWorld().getName() ).getChunkAt(
            		chunk.getX(),
                    chunk.getZ()
            );

        Block block;

        for( int x = 0; x < 16; x++ ) {
            for( int z = 0; z < 16; z++ ) {
                // The height range is fixed at 0 to 255.
                for( int y = 0; y < 256; y++ ) {
                    // Id 0 is air and is never matched, which skips most of the scan cheaply.
                    if( chunk.getBlock( x, y, z ).getTypeId() != 0 ) {
                        block = chunk.getBlock( x, y, z );
                        // An entry in forceIds is either a bare id like "35", which matches every data
                        // value, or an id:data pair like "35:14", which matches one variant.
                        if( plugin.forceIds.contains( String.valueOf( block.getTypeId() ) ) ) {
                        	newChunk.getBlock( x, y, z ).setTypeId(0);
                        	continue;
                        }
                        else if( plugin.forceIds.contains( String.valueOf( block.getTypeId() ).concat(
                                ":" ).concat( String.valueOf( block.getData() ) ) ) ) {
                        	newChunk.getBlock( x, y, z ).setTypeId(0);
                        }
                    }
                }
            }
        }
    }
}
