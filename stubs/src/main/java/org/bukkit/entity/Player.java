// Stand-in for Bukkit's Player (an interface there): a player with messages, permissions, an
// inventory, an open view and a sneaking flag. Messages print as "[<name>] text", colours removed.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final PrintStream out;
    private final Set<String> nodes = new HashSet<String>();
    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView view;
    private boolean op;
    private boolean sneaking;

    public Player(String name, Location location, PrintStream out) {
        super(location);
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public boolean hasPermission(String node) {
        return op || nodes.contains(node);
    }

    /** Grants a node, as a permissions plugin does. */
    public void addPermission(String node) {
        nodes.add(node);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public InventoryView openInventory(Inventory top) {
        view = new InventoryView(top, inventory);
        return view;
    }

    /** The open view, or null when none is open. */
    public InventoryView getOpenInventory() {
        return view;
    }

    public void closeInventory() {
        view = null;
    }

    public void updateInventory() {
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }
}
