/*
 * A first start writes config.yml, messages.yml and the two default shop files, and builds the
 * menu from list. Later starts keep the files that exist. Without Vault the plugin turns itself
 * off.
 */
package me.soltavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class StartTest extends ShopServer {

    @Test
    void startWritesTheDefaultFilesAndBuildsTheMenu() throws Exception {
        saysNot(start(), "SEVERE");
        // These are default values the other tests rely on: 27 slots, the two shops, diamond
        // blocks' DefaultStock of 25, unlimited wood:1 and Home's node.
        assertEquals(27, yml("config.yml").getInt("main.slots"));
        assertEquals("PermissionShop", yml("config.yml").getString("list.2.type"));
        assertEquals(25, yml("ItemShop.yml").getInt("stock.57.DefaultStock"));
        assertEquals(-1, yml("ItemShop.yml").getInt("stock.5-1.Stock"));
        assertEquals("myhomes.multiple.1", yml("PermissionShop.yml").getString("stock.Home.Permission"));
        assertEquals("&cYou are not allowed to visit this shop.", yml("messages.yml").getString("General.ShopDeny"));
        // Menu icons are papers named after the shops, in list order.
        says(run("/shop", "show"), "Shop (27 slots)", "0: PAPER:0 x1 \"ItemShop\"", "1: PAPER:0 x1 \"PermissionShop\"");
    }

    @Test
    void filesThatExistAreKeptOnTheNextStart() throws Exception {
        start();
        edit("ItemShop.yml", "stock.1.Price", 7.5);
        edit("messages.yml", "General.ShopDeny", "Go away.");
        // The nine slots and the new message must survive the restart.
        edit("config.yml", "main.slots", 9);
        restart();
        assertEquals(7.5, yml("ItemShop.yml").getDouble("stock.1.Price"));
        // Clicking ItemShop without shop.open.ItemShop shows the edited denial.
        says(run("/shop", "show", "click 0"), "Shop (9 slots)", "[Steve] Go away.");
    }

    @Test
    void withoutVaultThePluginDisablesItself() throws Exception {
        says(start(false), "Could not load Shops, Vault not found or no Economy plugin installed.", "Disabling Shop");
        // Nothing is written when Vault is missing.
        assertFalse(file("config.yml").exists());
        says(run("/shop"), "[Steve] Unknown command.");
    }
}
