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

/**
 * Handles left-click purchases in permission shops: each listing grants its Permission node once.
 */
public class PermissionShops
  implements Listener
{
  public static ShopSetup plugin;

  public PermissionShops(ShopSetup instance)
  {
    plugin = instance;
  }

  @EventHandler
  public void onPermissionBuy(InventoryClickEvent event) {
    String title = event.getInventory().getTitle();
    if (!plugin.PermShops.contains(title)) return;
    // Every click is denied, so the listings can't be taken out.
    event.setResult(Event.Result.DENY);
    if (event.getRawSlot() != event.getSlot()) return;
    // The last slot is the Return paper, which ShopListener handles.
    if (event.getSlot() == plugin.shops.get(title).getSize() - 1) return;
    ItemStack feature = event.getCurrentItem();
    if ((feature == null) || (!feature.hasItemMeta()) || (!feature.getItemMeta().hasDisplayName())) return;
    if (!event.isLeftClick()) return;
    Player p = Bukkit.getPlayer(event.getWhoClicked().getName());
    // Each listing is named after its key under "stock" in the shop file.
    String name = feature.getItemMeta().getDisplayName();
    File shopfile = new File(plugin.home.getAbsolutePath() + File.separator + title + ".yml");
    FileConfiguration cfg = YamlConfiguration.loadConfiguration(shopfile);
    double Preis = cfg.getDouble("stock." + name + ".Price");
    String node = cfg.getString("stock." + name + ".Permission");
    if (ShopSetup.permission.has(p, node)) {
      p.sendMessage(util.pc("PermissionShop.Error"));
      return;
    }
    if (util.payMoney(p, Preis)) {
      ShopSetup.permission.playerAdd(p, node);
      p.sendMessage(util.pc("PermissionShop.Added").replace("%feature%", name));
    }
  }
}
