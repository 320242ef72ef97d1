// Stand-in for the MCStats Metrics class that part 1's ShopSetup starts: its statistics server
// can't be reached from here, so nothing is sent, and the log says so.
package me.soltavex.inventory;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {
    private final Plugin plugin;

    public Metrics(Plugin plugin) throws IOException {
        this.plugin = plugin;
    }

    public void start() {
        plugin.getLogger().info("Metrics stand-in: the statistics server can't be reached, nothing is sent.");
    }
}
