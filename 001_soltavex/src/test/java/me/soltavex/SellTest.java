/*
 * Selling to ItemShop with a right click: the listing's amount is taken from Steve's inventory and
 * its sell price is paid.
 */
package me.soltavex;

import org.junit.jupiter.api.Test;

class SellTest extends ShopServer {

    @Test
    void rightClickSells() throws Exception {
        start();
        run("perm shop.open.ItemShop", "give 1 20", "give 5:1 1", "/shop", "click 0");
        // 15 of the 20 stone are sold, and the stock rises from 500 to 515.
        says(run("click 0 right"), "[Steve] You have sold stone x 15 for 25.0Coin", "The Shop has now 515 on stock");
        String out = run("click 3 right", "money", "inv");
        // 25 + 30 makes 55, and 5 stone are left.
        says(out, "[Steve] You have sold wood x 1 for 30.0Coin", "Steve has 55.00 Coins", "STONE:0 x5");
        saysNot(out, "WOOD");
    }

    @Test
    void sellRefusals() throws Exception {
        start();
        run("perm shop.open.ItemShop", "give 1 14", "give 57 5", "/shop", "click 0");
        // 14 stone are one short of the listing's 15, and diamond blocks can't be sold at all.
        String out = run("click 0 right", "click 2 right", "money", "inv");
        says(out, "You have not enough items in your inventory to sell.", "This Item is disabled from being sold.",
                "Steve has 0.00 Coins", "STONE:0 x14", "DIAMOND_BLOCK:0 x5");
    }
}
