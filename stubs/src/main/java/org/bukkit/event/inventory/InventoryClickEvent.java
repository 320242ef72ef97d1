// Stand-in for Bukkit's InventoryClickEvent: a click in an open view. Raw slots count through the
// top inventory and then the player's own (27 storage slots 9-35, then the hotbar 0-8); slot is
// the number within the inventory clicked, so it differs from the raw slot below the top.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final Player who;
    private final InventoryView view;
    private final int rawSlot;
    private final boolean right;
    private final boolean shift;
    private Result result = Result.DEFAULT;

    public InventoryClickEvent(Player who, InventoryView view, int rawSlot, boolean right, boolean shift) {
        this.who = who;
        this.view = view;
        this.rawSlot = rawSlot;
        this.right = right;
        this.shift = shift;
    }

    public Player getWhoClicked() {
        return who;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public InventoryView getView() {
        return view;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public int getSlot() {
        int top = view.getTopInventory().getSize();
        if (rawSlot < top) {
            return rawSlot;
        }
        return rawSlot - top < 27 ? rawSlot - top + 9 : rawSlot - top - 27;
    }

    public ItemStack getCurrentItem() {
        int top = view.getTopInventory().getSize();
        return rawSlot < top ? view.getTopInventory().getItem(rawSlot) : view.getBottomInventory().getItem(getSlot());
    }

    public boolean isLeftClick() {
        return !right;
    }

    public boolean isRightClick() {
        return right;
    }

    public boolean isShiftClick() {
        return shift;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public boolean isCancelled() {
        return result == Result.DENY;
    }

    public void setCancelled(boolean cancel) {
        result = cancel ? Result.DENY : Result.DEFAULT;
    }
}
