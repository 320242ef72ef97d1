/*
 * Buying from ItemShop, traced through money, inventory and the shop files. Each test starts the
 * server afresh, opens ItemShop from the menu and clicks its listings. The saved Stock values show
 * when counts reach the files: on /shop reload and on stop. Edits made between a stop and a start
 * change the files before the plugin reads them.
 */
package me.soltavex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class BuyTest extends ShopServer {

    /** Steve with the money, in ItemShop: stone (slot 0), wood (stock 0), diamond blocks, wood:1 (unlimited). */
    String openItemShop(String money) {
        // ItemShop is the menu's first icon, so this click 0 opens it and later clicks act on the
        // shop's own slots.
        return run("perm shop.open.ItemShop", "money " + money, "/shop", "click 0");
    }

    @Test
    void leftClickBuys() throws Exception {
        start();
        openItemShop("1000");
        // Stone sells 15 per click, so its stock falls from 500 to 485.
        says(run("click 0"), "[Steve] You have bought stone x 15 for 50.0Coin", "The Shop has now 485 on stock");
        String out = run("click 3", "money", "inv");
        // 1000 − 50 for the stone − 50 for the wood leaves 900.
        says(out, "[Steve] You have bought wood x 1 for 50.0Coin", "Steve has 900.00 Coins", "STONE:0 x15", "WOOD:1 x1");
        // wood:1 has unlimited stock (-1), so no stock line follows its purchase.
        saysNot(out, "on stock");
    }

    @Test
    void buyRefusals() throws Exception {
        start();
        run("stop");
        // A price of 0 disables buying stone; a stock of 5 diamond blocks is less than one
        // purchase takes.
        edit("ItemShop.yml", "stock.1.Price", 0);
        edit("ItemShop.yml", "stock.57.Stock", 5);
        start();
        openItemShop("0");
        says(run("click 3"), "[Steve] You have not enough money to buy this item.");
        // click 0 meets the zero price, click 1 wood's stock of 0 and click 2 the short diamond
        // stock; the shift-click is only denied, so the balance stays at 1000.
        String out = run("money 1000", "click 0", "click 1", "click 2", "click 3 shift", "money", "inv");
        says(out, "This Item is disabled from being purchased.", "This trade was cancelled because the item is out of stock.",
                "This trade was cancelled because the shop has not enough items on stock.", "click denied",
                "Steve has 1000.00 Coins");
        saysNot(out, "You have bought", "WOOD", "DIAMOND");
        // 2304 is enough to fill all 36 of Steve's slots at 64 each. The failed purchase costs
        // nothing, and the shop is closed.
        says(run("give 3 2304", "click 3", "money", "show"), "[Steve] Could not complete purchase. Your inventory is full.",
                "Steve has 1000.00 Coins", "Nothing open.");
    }

    @Test
    void stockIsSavedOnReloadAndStop() throws Exception {
        start();
        openItemShop("1000");
        // The reload needs op, and it writes the 485 left after one buy.
        run("click 0", "op", "/shop reload");
        says(yml("ItemShop.yml").getString("stock.1.Stock"), "485");
        // Two more buys of 15 take 485 to 470, which is written on stop.
        run("/shop", "click 0", "click 0", "stop");
        says(yml("ItemShop.yml").getString("stock.1.Stock"), "470");
    }

    @Test
    void logsTradesWithEnableLogs() throws Exception {
        start();
        openItemShop("1000");
        run("click 0", "click 0 right");
        // EnableLogs is off by default, so no log file is written.
        assertFalse(file("bought.txt").exists() || file("sold.txt").exists());
        edit("config.yml", "main.EnableLogs", true);
        run("op", "/shop reload", "/shop", "click 0", "click 0", "click 0 right");
        String bought = Files.readString(file("bought.txt").toPath());
        String sold = Files.readString(file("sold.txt").toPath());
        // The whole file must match a single line, so only the buy made after logs were enabled is
        // there.
        assertTrue(bought.matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\] Steve bought 15x stone for 50.0\\$\n"), bought);
        says(sold, "] Steve sold 15x stone for 25.0$");
    }

    @Test
    void refillRestoresCountsAtOrBelowDefaultStock() throws Exception {
        start();
        openItemShop("1000");
        run("click 0");
        // Waiting 1200 ticks is enough for the refill to run.
        says(run("wait 1200"), "[Broadcast] [ServerShop] Stock has been refilled.");
        run("stop");
        // Stone, bought down to 485, is back at 500. Diamond blocks keep 30, above their
        // DefaultStock of 25, and unlimited wood stays at -1.
        says(yml("ItemShop.yml").getString("stock.1.Stock"), "500");
        says(yml("ItemShop.yml").getString("stock.57.Stock"), "30");
        says(yml("ItemShop.yml").getString("stock.5-1.Stock"), "-1");
    }

    @Test
    void stockOfAShopWithASpaceInItsNameIsRefilledAndSaved() throws Exception {
        start();
        run("stop");
        // The file is renamed to match, so the name with a space is used both in config.yml and as
        // the file name.
        edit("config.yml", "list.1.name", "Item Shop");
        assertTrue(file("ItemShop.yml").renameTo(file("Item Shop.yml")));
        start();
        run("op", "money 1000", "/shop", "click 0", "click 0");
        // The refill put stone back at 500, so the next buy reports 485 once more.
        String out = run("wait 1200", "click 0", "click 3");
        says(out, "The Shop has now 485 on stock", "You have bought wood x 1");
        saysNot(out, "out of stock");
        run("stop");
        says(yml("Item Shop.yml").getString("stock.1.Stock"), "485");
        // No file is written under the part of the name before the space.
        assertFalse(file("Item.yml").exists());
    }
}
