// Stand-in for Bukkit's Inventory (an interface there): a titled row of slots holding item stacks.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class Inventory {
    /**
     * Every item stacks to 64 here; Bukkit caps each stack at the smaller of the item's own
     * maximum (16 or 1 for some items) and the inventory's.
     */
    static final int MAX_STACK = 64;
    private final String title;
    private final ItemStack[] slots;

    public Inventory(int size, String title) {
        this.title = title;
        this.slots = new ItemStack[size];
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** Tops up similar stacks to 64, then fills empty slots; gives back what didn't fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int n = 0; n < items.length; n++) {
            int rest = items[n].getAmount();
            for (int i = 0; i < slots.length && rest > 0; i++) {
                if (slots[i] != null && slots[i].isSimilar(items[n]) && slots[i].getAmount() < MAX_STACK) {
                    int put = Math.min(rest, MAX_STACK - slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() + put);
                    rest -= put;
                }
            }
            for (int i = firstEmpty(); i != -1 && rest > 0; i = firstEmpty()) {
                slots[i] = items[n].clone();
                slots[i].setAmount(Math.min(rest, MAX_STACK));
                rest -= slots[i].getAmount();
            }
            if (rest > 0) {
                ItemStack l = items[n].clone();
                l.setAmount(rest);
                left.put(n, l);
            }
        }
        return left;
    }

    /** Takes each stack's amount from similar stacks; gives back what was missing. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int n = 0; n < items.length; n++) {
            int rest = items[n].getAmount();
            for (int i = 0; i < slots.length && rest > 0; i++) {
                if (slots[i] != null && slots[i].isSimilar(items[n])) {
                    int take = Math.min(rest, slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() - take);
                    rest -= take;
                    if (slots[i].getAmount() == 0) {
                        slots[i] = null;
                    }
                }
            }
            if (rest > 0) {
                ItemStack l = items[n].clone();
                l.setAmount(rest);
                left.put(n, l);
            }
        }
        return left;
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        int count = 0;
        for (ItemStack s : slots) {
            if (s != null && s.isSimilar(item)) {
                count += s.getAmount();
            }
        }
        return count >= amount;
    }

    public void clear() {
        Arrays.fill(slots, null);
    }
}
