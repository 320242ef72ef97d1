package me.soltavex.inventory;

import me.soltavex.utils.util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Opens a shop from the selection menu, goes back to the menu from a shop's last slot, and opens the
 * menu with the item named in config.yml.
 */
public class ShopListener
  implements Listener
{
  public static ShopSetup plugin;

  public ShopListener(ShopSetup instance)
  {
    plugin = instance;
  }

  @EventHandler
  public void onShopSelect(InventoryClickEvent event) {
    if (!event.getInventory().getTitle().equals(plugin.slist.getTitle())) return;
    // Every click in the menu is denied, so its icons stay where they are.
    event.setResult(Event.Result.DENY);
    if (event.getRawSlot() != event.getSlot()) return;
    ItemStack icon = event.getCurrentItem();
    if ((icon == null) || (!icon.hasItemMeta())) return;
    // Each icon is named after its shop.
    String name = icon.getItemMeta().getDisplayName();
    if (!plugin.shops.containsKey(name)) return;
    Player p = Bukkit.getPlayer(event.getWhoClicked().getName());
    if (p.hasPermission("shop.open." + name)) {
      p.openInventory(plugin.shops.get(name));
    }
    else {
      p.sendMessage(util.pc("General.ShopDeny"));
    }
  }

  @EventHandler
  public void onReturn(InventoryClickEvent event) {
    String title = event.getInventory().getTitle();
    if (!plugin.shops.containsKey(title)) return;
    // The Return paper that preSetup puts in the last slot; the raw slot tells it apart from the
    // same slot number in the player's own inventory.
    if (event.getRawSlot() != plugin.shops.get(title).getSize() - 1) return;
    event.setResult(Event.Result.DENY);
    Bukkit.getPlayer(event.getWhoClicked().getName()).openInventory(plugin.slist);
  }

  @EventHandler
  public void onItemUse(PlayerInteractEvent event) {
    if (!plugin.getConfig().getBoolean("main.enableItem")) return;
    if ((event.getAction() != Action.RIGHT_CLICK_AIR) && (event.getAction() != Action.RIGHT_CLICK_BLOCK)) return;
    ItemStack item = event.getItem();
    if ((item == null) || (item.getTypeId() != plugin.getConfig().getInt("main.shopOpenWithItem"))) return;
    event.setCancelled(true);
    event.getPlayer().openInventory(plugin.slist);
  }
}
