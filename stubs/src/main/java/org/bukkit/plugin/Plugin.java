// Stand-in for Bukkit's Plugin: what the server knows of a loaded plugin.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    PluginDescriptionFile getDescription();

    Server getServer();

    Logger getLogger();

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
