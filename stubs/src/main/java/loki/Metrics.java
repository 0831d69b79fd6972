// Stand-in for the outside statistics client that the plug-in starts: its server can't be had
// here, so it sends nothing and says so once.
package loki;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    private final JavaPlugin plugin;

    public Metrics(JavaPlugin plugin) throws IOException {
        this.plugin = plugin;
    }

    public boolean start() {
        plugin.getServer().getLogger().info("Metrics stand-in: no statistics are sent.");
        return true;
    }
}
