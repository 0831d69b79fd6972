package loki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** The plug-in loaded from its plugin.yml and enabled on the stand-in server, for the tests. */
final class Host {
    final Server server;
    final World world;
    final File data;
    final Blocker plugin;

    /** config, when not null, is laid in the data folder as config.yml before the start. */
    Host(final File folder, final String config) throws Exception {
        server = new Server(folder);
        world = server.createWorld("world");
        data = new File(folder, "plugins/LokiBlocker");
        if (config != null) {
            data.mkdirs();
            Files.writeString(new File(data, "config.yml").toPath(), config);
        }
        plugin = (Blocker) server.loadPlugin(Host.class.getClassLoader());
        server.getPluginManager().enablePlugin(plugin);
    }

    Player player(final String... nodes) {
        final Player p = new Player(new Location(world, 0.5, 70, 0.5));
        p.permissions.addAll(Arrays.asList(nodes));
        return p;
    }

    static Block block(final int id, final int data) {
        final Block b = new Block(0, 64, 0);
        b.setTypeId(id);
        b.setData((byte) data);
        return b;
    }

    <T extends Event> T call(final T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** The event was cancelled and the player got the lang.yml text for key, in red. */
    void assertDenied(final Event e, final Player p, final String key) {
        assertTrue(e.getEventName() + " cancelled", e.isCancelled());
        assertEquals(Collections.singletonList(ChatColor.RED + plugin.lang.getText(key)), p.messages);
    }

    static void assertAllowed(final Event e, final Player p) {
        assertFalse(e.getEventName() + " cancelled", e.isCancelled());
        assertEquals(Collections.emptyList(), p.messages);
    }
}
