// The stand-in server's console (no Bukkit class): `java -jar <stand-in jar> <plugin jar> [--no-vault]`
// in any folder, which becomes the server's folder. It loads Vault (unless --no-vault) and the
// plugin, enables them, lets Steve join (not op, balance 0), then reads lines until `stop` or the
// end of input. The tests drive the plugin through the same lines.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Turns each console line into an action on the server. Words such as hold, give, money, click,
 * hit or touch either change Steve's state or build a Bukkit event, fire it through the plugin
 * manager and print whether it was cancelled. A line starting with a slash is dispatched as
 * Steve's command, and any other unknown word as a console command. A RuntimeException from a bad
 * argument, such as a missing word or a number that won't parse, is printed as a "Cannot do" line
 * and the loop goes on. Only stop returns false, and main treats the end of input as stop.
 */
public class Console {
    private final Server server;
    private final Player steve;
    private final ConsoleCommandSender console;
    private final PrintStream out;

    public Console(File folder, File pluginJar, boolean vault, PrintStream out, PrintStream log) throws Exception {
        this.out = out;
        server = new Server(folder, out, log);
        console = new ConsoleCommandSender(out);
        if (vault) {
            Map<String, Object> yml = new HashMap<String, Object>();
            yml.put("name", "Vault");
            yml.put("main", Vault.class.getName());
            server.addPlugin(new Vault(), new PluginDescriptionFile(yml));
        }
        server.loadPlugin(pluginJar);
        for (Plugin p : server.getPluginManager().getPlugins()) {
            server.getPluginManager().enablePlugin(p);
        }
        steve = server.join("Steve");
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: java -jar <stand-in jar> <plugin jar> [--no-vault]");
            System.exit(2);
        }
        Console c = new Console(new File(System.getProperty("user.dir")), new File(args[0]),
                !Arrays.asList(args).contains("--no-vault"), System.out, System.err);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
        } while (c.line(line == null ? "stop" : line));
    }

    /** Handles one line; false once the server has stopped. */
    public boolean line(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
            case "":
                break;
            case "stop":
                server.shutdown();
                return false;
            case "hold":
                steve.getInventory().setItemInHand(w.length > 1 ? item(w[1], w.length > 2 ? w[2] : "1") : null);
                break;
            case "give":
                if (!steve.getInventory().addItem(item(w[1], w[2])).isEmpty()) {
                    out.println("Not all of it fits into Steve's inventory.");
                }
                break;
            case "money":
                money(w);
                break;
            case "perm":
                steve.addPermission(w[1]);
                out.println("Steve has " + w[1]);
                break;
            case "op":
                steve.setOp(!steve.isOp());
                out.println(steve.isOp() ? "Steve is op" : "Steve is no longer op");
                break;
            case "sneak":
                steve.setSneaking(!steve.isSneaking());
                out.println(steve.isSneaking() ? "Steve sneaks" : "Steve stands up");
                break;
            case "show":
                InventoryView view = steve.getOpenInventory();
                if (view == null) {
                    out.println("Nothing open.");
                } else {
                    print(view.getTopInventory());
                }
                break;
            case "inv":
                print(steve.getInventory());
                break;
            case "click":
                click(w);
                break;
            case "use":
                ItemStack hand = steve.getItemInHand();
                call("use", new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR, hand.getType() == Material.AIR ? null : hand),
                        "passed");
                break;
            case "villagers":
                List<Entity> villagers = villagers();
                out.println(villagers.isEmpty() ? "No villagers." : "Villagers:");
                for (int i = 0; i < villagers.size(); i++) {
                    out.println("  " + (i + 1) + ": " + ChatColor.stripColor(villagers.get(i).getCustomName()));
                }
                break;
            case "hit":
                call("hit", new EntityDamageByEntityEvent(steve, villager(w[1])), "hurts the villager");
                break;
            case "touch":
                call("touch", new PlayerInteractEntityEvent(steve, villager(w[1])), "opens the villager's trade window");
                break;
            case "wait":
                server.getScheduler().tick(Long.parseLong(w[1]));
                break;
            default:
                if (w[0].startsWith("/")) {
                    if (!server.dispatchCommand(steve, line.trim().substring(1))) {
                        steve.sendMessage("Unknown command.");
                    }
                } else if (!server.dispatchCommand(console, line)) {
                    out.println("Unknown command: " + w[0]);
                }
            }
        } catch (RuntimeException e) {
            out.println("Cannot do \"" + line.trim() + "\": " + e);
        }
        return true;
    }

    /** "<id>[:<data>]" and an amount. */
    private static ItemStack item(String spec, String amount) {
        String[] parts = spec.split(":");
        Material type = Material.getMaterial(Integer.parseInt(parts[0]));
        if (type == null) {
            throw new IllegalArgumentException("no item has the id " + parts[0]);
        }
        return new ItemStack(type, Integer.parseInt(amount), parts.length > 1 ? Short.parseShort(parts[1]) : 0);
    }

    private void money(String[] w) {
        Economy econ = server.getServicesManager().getRegistration(Economy.class) == null ? null
                : server.getServicesManager().getRegistration(Economy.class).getProvider();
        if (econ == null) {
            out.println("No economy is running.");
            return;
        }
        if (w.length > 1) {
            double diff = Double.parseDouble(w[1]) - econ.getBalance("Steve");
            if (diff > 0) {
                econ.depositPlayer("Steve", diff);
            } else {
                econ.withdrawPlayer("Steve", -diff);
            }
        }
        out.println(String.format("Steve has %.2f %s", econ.getBalance("Steve"), econ.currencyNamePlural()));
    }

    private void print(Inventory inv) {
        out.println(inv.getTitle() + " (" + inv.getSize() + " slots)");
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s != null) {
                ItemMeta m = s.getItemMeta();
                out.println("  " + i + ": " + s.getType() + ":" + s.getData().getData() + " x" + s.getAmount()
                        + (m != null && m.hasDisplayName() ? " \"" + ChatColor.stripColor(m.getDisplayName()) + "\"" : "")
                        + (m != null && m.getLore() != null ? " [" + ChatColor.stripColor(String.join(" | ", m.getLore())) + "]" : ""));
            }
        }
    }

    private void click(String[] w) {
        InventoryView view = steve.getOpenInventory();
        if (view == null) {
            out.println("Nothing open.");
            return;
        }
        int raw = Integer.parseInt(w[1]);
        String how = w.length > 2 ? w[2] : "left";
        if (raw < 0 || raw >= view.getTopInventory().getSize() + 36 || !how.matches("left|right|shift")) {
            throw new IllegalArgumentException("click <rawSlot below " + (view.getTopInventory().getSize() + 36) + "> [left|right|shift]");
        }
        InventoryClickEvent e = new InventoryClickEvent(steve, view, raw, how.equals("right"), how.equals("shift"));
        server.getPluginManager().callEvent(e);
        out.println(e.isCancelled() ? "click denied" : "click allowed");
    }

    private void call(String what, Event e, String otherwise) {
        server.getPluginManager().callEvent(e);
        out.println(what + " " + (((Cancellable) e).isCancelled() ? "cancelled" : otherwise));
    }

    private List<Entity> villagers() {
        List<Entity> list = new ArrayList<Entity>();
        for (Entity e : server.getWorld().getEntities()) {
            if (e instanceof Villager) {
                list.add(e);
            }
        }
        return list;
    }

    private Entity villager(String number) {
        List<Entity> list = villagers();
        int n = Integer.parseInt(number);
        if (n < 1 || n > list.size()) {
            throw new IllegalArgumentException("no villager " + number + "; `villagers` lists them");
        }
        return list.get(n - 1);
    }
}
