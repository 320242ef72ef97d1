// Stand-in for Bukkit's PlayerInventory: 36 slots, of which slot 0 is the one in hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(36, "Inventory");
    }

    /** An AIR stack when the hand is empty. */
    public ItemStack getItemInHand() {
        return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0);
    }

    public void setItemInHand(ItemStack item) {
        setItem(0, item);
    }
}
