package me.soltavex.inventory;

import me.soltavex.utils.util;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;

/**
 * Shop villagers (spawned by /shop spawn) open their shop when right-clicked and can't be hurt; a
 * sneaking player with shop.spawn removes one with a right-click.
 */
public class ProtectShopVillagers
  implements Listener
{
  public static ShopSetup plugin;

  public ProtectShopVillagers(ShopSetup instance)
  {
    plugin = instance;
  }

  @EventHandler
  public void onVillagerClick(PlayerInteractEntityEvent event) {
    String shop = shopOf(event.getRightClicked());
    if (shop == null) return;
    // No trade window for a shop villager.
    event.setCancelled(true);
    Player p = event.getPlayer();
    if ((p.isSneaking()) && (p.hasPermission("shop.spawn"))) {
      event.getRightClicked().remove();
    }
    else if (p.hasPermission("shop.open." + shop)) {
      p.openInventory(plugin.shops.get(shop));
    }
    else {
      p.sendMessage(util.pc("General.ShopDeny"));
    }
  }

  @EventHandler
  public void onVillagerDamage(EntityDamageEvent event) {
    if (shopOf(event.getEntity()) == null) return;
    event.setCancelled(true);
    if (!(event instanceof EntityDamageByEntityEvent)) return;
    Entity damager = ((EntityDamageByEntityEvent)event).getDamager();
    if ((damager instanceof Player) && (((Player)damager).hasPermission("shop.spawn"))) {
      ((Player)damager).sendMessage(util.pc("General.skKill"));
    }
  }

  /**
   * The custom name that Gshop's spawn gives, "[<shop>] <name>", is the only link between a villager
   * and its shop. Gives the shop's name, or null for any other entity.
   */
  private String shopOf(Entity entity) {
    if ((!(entity instanceof Villager)) || (entity.getCustomName() == null)) return null;
    String name = ChatColor.stripColor(entity.getCustomName());
    for (String shop : plugin.shops.keySet()) {
      if (name.startsWith("[" + shop + "]")) return shop;
    }
    return null;
  }
}
