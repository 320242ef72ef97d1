// Stand-in for the Minecraft server (Bukkit's Server interface): one world, its players, the
// plugin, services and scheduler managers, plugin loading from plugin.yml and command dispatch.
// The log goes to the given stream as "[LEVEL] [logger] text".
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final World world = new World();
    private final List<Player> players = new ArrayList<Player>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server(File folder, PrintStream out, final PrintStream log) {
        this.folder = folder;
        this.out = out;
        new File(folder, "plugins").mkdirs();
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) {
            root.removeHandler(h);
        }
        root.addHandler(new Handler() {
            public void publish(LogRecord r) {
                String name = r.getLoggerName();
                String from = name == null || name.isEmpty() || name.equals("Minecraft") ? "" : "[" + name + "] ";
                log.println("[" + r.getLevel() + "] " + from + ChatColor.stripColor(r.getMessage())
                        + (r.getThrown() == null ? "" : ": " + r.getThrown()));
            }

            public void flush() {
            }

            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    /** Makes the plugin that the jar's (or folder's) plugin.yml names, in a class loader of its own. */
    public JavaPlugin loadPlugin(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            throw new IllegalArgumentException("no plugin.yml in " + jar);
        }
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(YamlConfiguration.read(in));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        addPlugin(plugin, description);
        return plugin;
    }

    public void addPlugin(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(this, description, new File(folder, "plugins"));
        pluginManager.addPlugin(plugin);
    }

    public Player join(String name) {
        Player p = new Player(name, new Location(world), out);
        players.add(p);
        return p;
    }

    /** Runs "label args..." for the sender; false when no enabled plugin has that command. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        for (Plugin p : pluginManager.getPlugins()) {
            PluginCommand command = ((JavaPlugin) p).getCommand(words[0]);
            if (command != null && p.isEnabled()) {
                if (command.getExecutor() != null) {
                    try {
                        // The executor's return value is ignored, unlike Bukkit, which shows the
                        // command's usage text when it is false.
                        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
                    } catch (RuntimeException e) {
                        p.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + line + "'", e);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /** Disables the plugins, last loaded first. */
    public void shutdown() {
        List<Plugin> all = new ArrayList<Plugin>(pluginManager.getPlugins());
        Collections.reverse(all);
        for (Plugin p : all) {
            pluginManager.disablePlugin(p);
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Matches only the whole name, ignoring case, unlike Bukkit, which also accepts a name prefix.
     */
    public Player getPlayer(String name) {
        for (Player p : players) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Prints once to the output stream and messages no player, unlike Bukkit, which sends it to
     * each player allowed to receive broadcasts.
     */
    public int broadcastMessage(String message) {
        out.println("[Broadcast] " + ChatColor.stripColor(message));
        return players.size();
    }

    /**
     * The owner is ignored here, unlike Bukkit, where it becomes the inventory's holder.
     */
    public Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }
}
