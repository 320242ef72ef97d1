/*
 * Player-facing helpers for shop transactions: an inventory space check, Vault withdraw and
 * deposit through ShopSetup.econ, and coloured message lookup from ShopSetup.m. Each boolean
 * helper messages the player itself on failure, so callers only branch on the result.
 */
package me.soltavex.utils;

import me.soltavex.inventory.ShopSetup;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class util {

    public static boolean hasSpot(Player player) {

        // firstEmpty returns -1 only when no slot is free; the inventory is then closed so the
        // player sees the message.
        int items = player.getInventory().firstEmpty();
        if (items == -1) {
            player.sendMessage(ChatColor.RED + "Could not complete purchase. Your inventory is full.");
            player.closeInventory();
            return false;
        }
        return true;
    }

    public static boolean payMoney(Player player, double money) {

        // The account is looked up by player name.
        EconomyResponse r = ShopSetup.econ.withdrawPlayer(player.getName(), money);
        if (r.transactionSuccess()) {
            return true;
        } else {
            player.sendMessage(ChatColor.RED + "You have not enough money to buy this item.");
            return false;
        }
    }

    public static boolean giveMoney(Player player, double money) {

        // A failed deposit only sends the error message and returns false, so any follow-up is up
        // to the caller.
        EconomyResponse r = ShopSetup.econ.depositPlayer(player.getName(), money);
        if (r.transactionSuccess()) {
            return true;
        } else {
            player.sendMessage(ChatColor.RED + "Error while adding money to your Account");
            return false;
        }
    }

    public static String pc(String destination) {
        String s = ShopSetup.m.getString(destination);
        if (s != null) {
            return ChatColor.translateAlternateColorCodes('&', s);
        } else {
            // The fallback already carries the red code as a section sign, so it is returned
            // without translation.
            return "\u00a7cString not found, check your messages.yml for errors.";
        }
    }
}
