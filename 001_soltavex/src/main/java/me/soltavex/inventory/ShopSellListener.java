/*
 * Buys items back from players who right-click an entry in a shop inventory. It finds the shop by
 * inventory title as the buy side does, reads PriceSell and Amount from the shop's YAML file, and
 * checks that the player's own inventory holds at least Amount of the item. It then removes those
 * items, credits money through util.giveMoney, optionally logs the sale and raises the count in
 * plugin.stock unless that count is -1. Left clicks in item shops are only cancelled.
 */
package me.soltavex.inventory;

import java.io.File;

import me.soltavex.utils.util;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class ShopSellListener
  implements Listener
{
  /**
   * Static, so each constructor call replaces it; all shop data is read through it.
   */
  public static ShopSetup plugin;

  public ShopSellListener(ShopSetup instance)
  {
    plugin = instance;
  }

  @EventHandler
  public void onShopSell(InventoryClickEvent event) {
    Player p = Bukkit.getPlayer(event.getWhoClicked().getName());
    InventoryView iv = event.getView();
    String title = event.getInventory().getTitle();
    if (!plugin.shops.containsKey(title)) return;
    // Shift-clicks are denied in every registered shop before any other check.
    if (event.isShiftClick()) {
      event.setResult(Event.Result.DENY);
      return;
    }
    if (!plugin.ItemShops.contains(title)) return;
    // Clicks outside the top inventory, and on the last shop slot below, return without being
    // cancelled.
    if (event.getRawSlot() != event.getSlot()) return;
    if (event.getSlot() == plugin.shops.get(event.getInventory().getTitle()).getSize() - 1) return;
    if (event.isRightClick()) {
      event.setResult(Event.Result.DENY);
      ItemStack Clicked = event.getCurrentItem();
      // Empty slots do nothing; unlike the buy side, items without meta are not skipped.
      if (Clicked == null) return;
      short data = Clicked.getData().getData();
      int id = Clicked.getTypeId();
      File shopfile = new File(plugin.home.getAbsolutePath() + File.separator + event.getInventory().getTitle() + ".yml");
      FileConfiguration cfg = YamlConfiguration.loadConfiguration(shopfile);
      // Example: id 35 with data 14 gives "35-14"; data 0 gives "1-0", read from the file as
      // "stock.1".
      String ci = id + "-" + data;
      // items without a data value are stored in the shop file under their plain id
      if (ci.endsWith("-0"))
      {
        String i = ci.replace("-0", "");
        if (cfg.contains("stock." + i)) {
          double Sell = cfg.getDouble("stock." + i + ".PriceSell");
          int Anzahl = cfg.getInt("stock." + i + ".Amount");
          // For data-0 items the stack is built from the id alone, while the other branch also
          // passes the data value.
          ItemStack r = new ItemStack(Material.getMaterial(id), Anzahl);
          // The bottom inventory is the player's own; with Amount 16 the player must hold at least
          // 16 matching items.
          if (iv.getBottomInventory().containsAtLeast(r, Anzahl)) {
            // A PriceSell of 0 means not buyable back; because it is tested after the inventory
            // check, a player without the items sees NotItemInInv instead.
            if (Sell == 0.0D) {
              p.sendMessage(util.pc("ItemShop.NoSell"));
              return;
            }
            int onstock = plugin.stock.get(ci + "+" + event.getInventory().getTitle());
            // Selling has no upper bound: 5 in stock plus Amount 16 gives 21.
            int check = onstock + Anzahl;
            // The items are removed and the client view refreshed before the money is paid.
            p.getInventory().removeItem(r);
            p.updateInventory();
            util.giveMoney(p, Sell);
            if (plugin.getConfig().getBoolean("main.EnableLogs"))
              plugin.logToFile(p.getName() + " sold " + Anzahl + "x " + Clicked.getType().toString().toLowerCase() + " for " + Sell + "$", "sold.txt");
            if (onstock != -1) {
              plugin.stock.put(ci + "+" + event.getInventory().getTitle(), check);
              p.sendMessage(util.pc("ItemShop.SoldStock").replace("%item%", Clicked.getType().name().toLowerCase()).replace("%amount%", String.valueOf(Anzahl)).replace("%price%", Sell + plugin.cname).replace("%stock%", String.valueOf(check)));
            }
            else {
              // For unlimited items %stock% gets check, e.g. -1 + 16 = 15.
              p.sendMessage(util.pc("ItemShop.Sold").replace("%item%", Clicked.getType().name().toLowerCase()).replace("%amount%", String.valueOf(Anzahl)).replace("%price%", Sell + plugin.cname).replace("%stock%", String.valueOf(check)));
            }
          }
          else {
            p.sendMessage(util.pc("ItemShop.NotItemInInv"));
          }
        }
      }
      else if (cfg.contains("stock." + ci)) {
        // Items with a non-zero data value use the full "id-data" key, and their log line adds
        // ":data".
        int Anzahl = cfg.getInt("stock." + ci + ".Amount");
        double Sell = cfg.getDouble("stock." + ci + ".PriceSell");
        ItemStack r = new ItemStack(Clicked.getType(), Anzahl, data);
        if (iv.getBottomInventory().containsAtLeast(r, Anzahl)) {
          if (Sell == 0.0D) {
            p.sendMessage(util.pc("ItemShop.NoSell"));
            return;
          }
          int onstock = plugin.stock.get(ci + "+" + event.getInventory().getTitle());
          int check = onstock + Anzahl;
          p.getInventory().removeItem(r);
          p.updateInventory();
          util.giveMoney(p, Sell);
          if (plugin.getConfig().getBoolean("main.EnableLogs"))
            plugin.logToFile(p.getName() + " sold " + Anzahl + "x " + Clicked.getType().toString().toLowerCase() + ":" + data + " for " + Sell + "$", "sold.txt");
          if (onstock != -1) {
            plugin.stock.put(ci + "+" + event.getInventory().getTitle(), check);
            p.sendMessage(util.pc("ItemShop.SoldStock").replace("%item%", Clicked.getType().name().toLowerCase()).replace("%amount%", String.valueOf(Anzahl)).replace("%price%", Sell + plugin.cname).replace("%stock%", String.valueOf(check)));
          }
          else {
            p.sendMessage(util.pc("ItemShop.Sold").replace("%item%", Clicked.getType().name().toLowerCase()).replace("%amount%", String.valueOf(Anzahl)).replace("%price%", Sell + plugin.cname).replace("%stock%", String.valueOf(check)));
          }
        }
        else {
          p.sendMessage(util.pc("ItemShop.NotItemInInv"));
        }
      }
    }
    else {
      // Left clicks in item shops are cancelled so the displayed item stays in place.
      event.setResult(Event.Result.DENY);
    }
  }
}
