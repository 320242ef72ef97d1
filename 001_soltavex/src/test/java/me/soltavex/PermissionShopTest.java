/*
 * Buying a feature from PermissionShop, the menu's second shop: a left click on Home takes its
 * price and grants its node, once only.
 */
package me.soltavex;

import org.junit.jupiter.api.Test;

class PermissionShopTest extends ShopServer {

    @Test
    void leftClickBuysTheFeature() throws Exception {
        start();
        run("perm shop.open.PermissionShop", "money 6000", "/shop", "click 1");
        // 6000 − 249.64 gives Home's price of 5750.36.
        says(run("click 0", "money"), "[Steve] The feature Home has been added to your account.", "Steve has 249.64 Coins");
    }

    @Test
    void featureRefusals() throws Exception {
        start();
        run("perm shop.open.PermissionShop", "money 100", "/shop", "click 1");
        // With 100 the buy fails, and a right click does nothing even with 6000.
        String out = run("click 0", "click 0 right", "money 6000", "click 0 right", "money");
        says(out, "[Steve] You have not enough money to buy this item.", "Steve has 6000.00 Coins");
        saysNot(out, "has been added");
        // Holding the node already stops the buy before any money is taken.
        says(run("perm myhomes.multiple.1", "click 0", "money"), "[Steve] This feature is already assigned to your account :)",
                "Steve has 6000.00 Coins");
        // Slot 17 is this shop's last slot, so its Return paper leads back to the menu.
        says(run("click 2", "click 17", "show"), "Shop (27 slots)");
    }
}
