/*
 * A menu click opens a shop when Steve has shop.open.<name>, and a shop's last slot leads back to
 * the menu. The item set in config.yml opens the menu once enableItem is on.
 */
package me.soltavex;

import org.junit.jupiter.api.Test;

class ShopListenerTest extends ShopServer {

    @Test
    void menuOpensAShop() throws Exception {
        start();
        // The click in the menu is denied while ItemShop opens, with its Return paper in slot 26.
        says(run("perm shop.open.ItemShop", "/shop", "click 0", "show"), "click denied", "ItemShop (27 slots)",
                "26: PAPER:0 x1 \"Return\"");
    }

    @Test
    void menuRefusesAShopWithoutItsNode() throws Exception {
        start();
        says(run("/shop", "click 0", "show"), "[Steve] You are not allowed to visit this shop.", "click denied",
                "Shop (27 slots)");
        // A click on an empty menu slot is still denied.
        says(run("click 5"), "click denied");
    }

    @Test
    void returnSlotOpensTheMenu() throws Exception {
        start();
        run("perm shop.open.ItemShop", "/shop", "click 0");
        // Raw slot 44 is the player's own slot 26, below the shop: no return.
        says(run("click 44", "show"), "ItemShop (27 slots)");
        // Slot 26 of the shop itself leads back to the menu.
        says(run("click 26", "show"), "click denied", "Shop (27 slots)", "\"PermissionShop\"");
    }

    @Test
    void itemOpensTheMenuWhenEnabled() throws Exception {
        start();
        // enableItem is off by default, so the item does nothing.
        says(run("hold 345", "use", "show"), "use passed", "Nothing open.");
        edit("config.yml", "main.enableItem", true);
        // The second op takes op away again, since using the item needs no permission.
        run("op", "/shop reload", "op");
        // Only the item with the configured id opens the menu.
        says(run("hold 1", "use", "show"), "use passed", "Nothing open.");
        says(run("hold 345", "use", "show"), "use cancelled", "Shop (27 slots)");
    }
}
