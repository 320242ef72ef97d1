/*
 * Sells shop items to players who left-click them in a shop inventory. The inventory title picks
 * the shop: it keys plugin.shops, must also be in ItemShops, and names the shop's YAML file under
 * plugin.home. The clicked item's id and data value give the key for its Price and Amount in the
 * file's stock section and for its live count in plugin.stock, stored as "id-data+title". The item
 * is handed over only when util.payMoney returns true; then the count is lowered, the sale is
 * optionally logged and a configured message is sent.
 */
package me.soltavex.inventory;

import java.io.File;

import me.soltavex.utils.util;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ShopBuyListener
  implements Listener
{
  /**
   * Static, so each constructor call replaces it; the handler reaches shops, stock, config and
   * logging through it.
   */
  public static ShopSetup plugin;

  public ShopBuyListener(ShopSetup instance)
  {
    plugin = instance;
  }

  @EventHandler
  public void onShopBuy(InventoryClickEvent event) {
    Player p = Bukkit.getPlayer(event.getWhoClicked().getName());
    String title = event.getInventory().getTitle();
    // Clicks in inventories whose title is not a registered shop are left alone.
    if (!plugin.shops.containsKey(title)) return;

    // Shift-clicks are denied in every registered shop, even ones not in ItemShops.
    if (event.isShiftClick()) {
      event.setResult(Event.Result.DENY);
      return;
    }
    if (!plugin.ItemShops.contains(title)) return;
    if (event.isRightClick()) {
      event.setResult(Event.Result.DENY);
      return;
    }
    // From here on every click is cancelled, so the displayed item never moves, even when the
    // purchase fails.
    event.setResult(Event.Result.DENY);
    // Raw slot equals slot only in the top inventory, so clicks in the player's own inventory buy
    // nothing.
    if (event.getRawSlot() != event.getSlot()) return;
    // The last slot is excluded, e.g. slot 26 of a 27-slot shop.
    if (event.getSlot() == plugin.shops.get(event.getInventory().getTitle()).getSize() - 1) return;
    ItemStack ShopItem = event.getCurrentItem();
    if ((ShopItem == null) || (!ShopItem.hasItemMeta())) return;
    if (!util.hasSpot(p)) return;
    File shopfile = new File(plugin.home.getAbsolutePath() + File.separator + event.getInventory().getTitle() + ".yml");
    FileConfiguration cfg = YamlConfiguration.loadConfiguration(shopfile);
    short data = ShopItem.getData().getData();
    int id = ShopItem.getTypeId();
    // Example: id 35 with data 14 gives "35-14"; id 1 with data 0 gives "1-0", read from the file
    // as "stock.1", while plugin.stock still uses "1-0".
    String ci = id + "-" + data;
    // items without a data value are stored in the shop file under their plain id
    if (ci.endsWith("-0"))
    {
      String i = ci.replace("-0", "");
      if (cfg.contains("stock." + i))
      {
        double Preis = cfg.getDouble("stock." + i + ".Price");
        int Anzahl = cfg.getInt("stock." + i + ".Amount");
        // A price of 0 marks the item as not for sale.
        if (Preis == 0.0D) {
          p.sendMessage(util.pc("ItemShop.NoPurchase"));
          return;
        }
        // A count of -1 means unlimited, and the stock checks and update are skipped for it.
        int onstock = plugin.stock.get(ci + "+" + event.getInventory().getTitle());
        // The remainder must stay above zero: with 10 in stock and Amount 4, check is 6 and the
        // buy goes ahead; with Amount 10, check is 0 and it is refused.
        int check = onstock - Anzahl;
        if (onstock != -1) {
          if (onstock <= 0) {
            p.sendMessage(util.pc("ItemShop.OutOfStock"));
            return;
          }
          if (check <= 0) {
            p.sendMessage(util.pc("ItemShop.NotEnoughItems"));
            return;
          }
        }
        // If payMoney returns false, nothing is given, stored or messaged here.
        if (util.payMoney(p, Preis)) {
          ItemStack DasItem = new ItemStack(ShopItem.getType(), Anzahl, data);
          p.getInventory().addItem(DasItem);
          if (plugin.getConfig().getBoolean("main.EnableLogs"))
            plugin.logToFile(p.getName() + " bought " + Anzahl + "x " + DasItem.getType().toString().toLowerCase() + " for " + Preis + "$", "bought.txt");
          if (onstock != -1) {
            plugin.stock.put(ci + "+" + event.getInventory().getTitle(), check);
            p.sendMessage(util.pc("ItemShop.PurchaseStock").replace("%item%", DasItem.getType().name().toLowerCase()).replace("%amount%", String.valueOf(Anzahl)).replace("%price%", Preis + plugin.cname).replace("%stock%", String.valueOf(check)));
          }
          else {
            // For unlimited items %stock% still gets check, e.g. -1 - 4 = -5.
            p.sendMessage(util.pc("ItemShop.Purchase").replace("%item%", DasItem.getType().name().toLowerCase()).replace("%amount%", String.valueOf(Anzahl)).replace("%price%", Preis + plugin.cname).replace("%stock%", String.valueOf(check)));
          }
        }
      }
    }
    else if (cfg.contains("stock." + ci)) {
      // Items with a non-zero data value use the full "id-data" key, and their log line adds
      // ":data".
      double Preis = cfg.getDouble("stock." + ci + ".Price");
      int Anzahl = cfg.getInt("stock." + ci + ".Amount");
      if (Preis == 0.0D) {
        p.sendMessage(util.pc("ItemShop.NoPurchase"));
        return;
      }
      int onstock = plugin.stock.get(ci + "+" + event.getInventory().getTitle());
      int check = onstock - Anzahl;
      if (onstock != -1) {
        if (onstock <= 0) {
          p.sendMessage(util.pc("ItemShop.OutOfStock"));
          return;
        }
        if (check <= 0) {
          p.sendMessage(util.pc("ItemShop.NotEnoughItems"));
          return;
        }
      }
      if (util.payMoney(p, Preis)) {
        ItemStack DasItem = new ItemStack(ShopItem.getType(), Anzahl, data);
        p.getInventory().addItem(DasItem);
        if (plugin.getConfig().getBoolean("main.EnableLogs"))
          plugin.logToFile(p.getName() + " bought " + Anzahl + "x " + DasItem.getType().toString().toLowerCase() + ":" + data + " for " + Preis + "$", "bought.txt");
        if (onstock != -1) {
          plugin.stock.put(ci + "+" + event.getInventory().getTitle(), check);
          p.sendMessage(util.pc("ItemShop.PurchaseStock").replace("%item%", DasItem.getType().name().toLowerCase()).replace("%amount%", String.valueOf(Anzahl)).replace("%price%", Preis + plugin.cname).replace("%stock%", String.valueOf(check)));
        }
        else {
          p.sendMessage(util.pc("ItemShop.Purchase").replace("%item%", DasItem.getType().name().toLowerCase()).replace("%amount%", String.valueOf(Anzahl)).replace("%price%", Preis + plugin.cname).replace("%stock%", String.valueOf(check)));
        }
      }
    }
  }
}
