/*
 * Tests the /shop sub-commands create, add, remove and spawn. Each test checks what the command
 * writes into config.yml and the shop files, what the menu and shops show afterwards, and who may
 * run it. Steve starts with no permissions, so each test grants a node with perm or toggles op
 * before a command.
 */
package me.soltavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class CommandTest extends ShopServer {

    @Test
    void createdShopOpensAndTakesItemsRightAway() throws Exception {
        start();
        // The new shop goes under list.3, after the two default shops.
        says(run("op", "/shop create Blocks ItemShop"), "[Steve] Blocks.yml created.", "[Steve] Shop created.");
        assertEquals("Blocks", yml("config.yml").getString("list.3.name"));
        // Lists the held 35:14 with amount 16, price 10, sell price 5 and stock 100.
        says(run("hold 35:14", "/shop add Blocks 16 10 5 100"), "[Steve] New Shop Item:");
        // Blocks is the menu's third icon. Its listing shows as a single item, whatever its
        // listing amount.
        says(run("/shop", "click 2", "show"), "Blocks (27 slots)", "WOOL:14 x1");
        // After the restart Steve is no longer op, and the shop and its listing come back from the
        // files.
        restart();
        says(run("op", "/shop", "show", "click 2", "show"), "\"Blocks\"", "WOOL:14 x1");
    }

    @Test
    void createRefusals() throws Exception {
        start();
        says(run("/shop create Blocks ItemShop"), "[Steve] You dont have permissions to perform this command.");
        // A file already in the shop folder blocks a shop of that name.
        new File(folder, "plugins/Shop/Old.yml").createNewFile();
        // Only the ItemShop type can be created, and a name with a slash fails.
        String out = run("perm shop.create", "/shop create ItemShop ItemShop", "/shop create Old ItemShop",
                "/shop create Ranks PermissionShop", "/shop create Ores/Gold ItemShop");
        says(out, "There is already a shop with this name - ItemShop", "There is already a Old.yml in your shopfolder.",
                "Wrong shoptype. Possible types: ItemShop", "[Steve] Failed to create a new shop.");
        saysNot(out, "created.");
        // config.yml still lists only the two default shops.
        assertEquals(2, yml("config.yml").getConfigurationSection("list").getKeys(false).size());
        assertFalse(file("Blocks.yml").exists() || file("Ranks.yml").exists());
    }

    @Test
    void createTakesAFreeListKey() throws Exception {
        start();
        // With list.1 gone, the new shop must not overwrite list.2; it lands on list.3.
        edit("config.yml", "list.1", null);
        says(run("op", "/shop create Blocks ItemShop"), "[Steve] Shop created.");
        assertEquals("PermissionShop", yml("config.yml").getString("list.2.name"));
        assertEquals("Blocks", yml("config.yml").getString("list.3.name"));
    }

    @Test
    void addListsTheHeldItemUnderIdAndData() throws Exception {
        start();
        // Data 14 makes the key 35-14. An item with data 0 is keyed by its id alone, as 264.
        says(run("perm shop.add", "hold 35:14", "/shop add ItemShop 16 10 5 100"), "[Steve] ID: 35:14", "[Steve] Price: 10");
        says(run("hold 264", "/shop add ItemShop 1 200 100 -1"), "[Steve] ID: 264");
        // The last argument, the stock, also sets DefaultStock.
        assertEquals(16, yml("ItemShop.yml").getInt("stock.35-14.Amount"));
        assertEquals(100, yml("ItemShop.yml").getInt("stock.35-14.DefaultStock"));
        assertEquals(200.0, yml("ItemShop.yml").getDouble("stock.264.Price"));
        // The two new listings follow the four default ones, in slots 4 and 5.
        says(run("perm shop.open.ItemShop", "/shop", "click 0", "show"), "4: WOOL:14 x1", "5: DIAMOND:0 x1");
    }

    @Test
    void addRefusals() throws Exception {
        start();
        says(run("hold 264", "/shop add ItemShop 1 200 100 -1"), "[Steve] Not enough permissions to perform this command.");
        // Refusals in order: an unknown shop, item 1 that is already listed, a price that is not a
        // number, and an empty hand.
        String out = run("perm shop.add", "/shop add Nope 1 200 100 -1", "hold 1", "/shop add ItemShop 1 2 1 5",
                "hold 264", "/shop add ItemShop 1 2x 1 5", "hold", "/shop add ItemShop 1 200 100 -1");
        says(out, "There is no shop by this name :(", "This Item is already in the Shop.", "You forgot to select an Item",
                "[Steve] Usage: /shop add {Shopname} {Amount} {Price} {PriceSell} {Stock}");
        // Stone's price of 50 is untouched, and the four listings stay.
        assertEquals(50.0, yml("ItemShop.yml").getDouble("stock.1.Price"));
        assertEquals(4, yml("ItemShop.yml").getConfigurationSection("stock").getKeys(false).size());
        // A shop file that can't be written: the item isn't announced as added.
        assertTrue(file("ItemShop.yml").delete() && file("ItemShop.yml").mkdir());
        out = run("hold 264", "/shop add ItemShop 1 200 100 -1");
        says(out, "[Steve] Could not save ItemShop.yml. Check console for errors.");
        saysNot(out, "New Shop Item");
    }

    @Test
    void removeDelistsTheItem() throws Exception {
        start();
        // Both removals give the same message.
        says(run("perm shop.remove", "/shop remove ItemShop 57", "/shop remove ItemShop 5-1"), "[Steve] Removed item sucessfully");
        // Only keys 1 and 5 remain after 57 and 5-1 are removed.
        assertEquals("[1, 5]", yml("ItemShop.yml").getConfigurationSection("stock").getKeys(false).toString());
        saysNot(run("perm shop.open.ItemShop", "/shop", "click 0", "show"), "DIAMOND_BLOCK", "WOOD:1");
    }

    @Test
    void removeRefusals() throws Exception {
        start();
        says(run("/shop remove ItemShop 57"), "[Steve] Not enough permissions to perform this command.");
        // 264 was never listed, and 5-2 differs from 5-1 only in data, which is part of the key.
        says(run("perm shop.remove", "/shop remove Nope 57", "/shop remove ItemShop 264", "/shop remove ItemShop 5-2"),
                "There is no shop by this name :(", "This Item is not in the shop.");
        assertEquals(4, yml("ItemShop.yml").getConfigurationSection("stock").getKeys(false).size());
    }

    @Test
    void spawnNamesTheVillagerAfterItsShop() throws Exception {
        start();
        // Without shop.spawn no villager appears.
        says(run("/shop spawn ItemShop Bob", "villagers"), "No villagers.");
        says(run("perm shop.spawn", "/shop spawn Nope Bob", "villagers"), "There is no shop with the name Nope", "No villagers.");
        // The custom name "[ItemShop] Bob" is what ties the villager to its shop.
        says(run("/shop spawn ItemShop Bob", "villagers"), "[Steve] VillagerShop spawned.", "1: [ItemShop] Bob");
    }

    @Test
    void consoleIsRefused() throws Exception {
        start();
        // Without a slash the line is run by the console, which /shop turns away.
        says(run("shop help"), "You cannot execute this command from the Console.");
    }

    @Test
    void alternateCommandAnswersGshop() throws Exception {
        start();
        // By default /gshop does not answer with the help.
        saysNot(run("/gshop help"), "ServerShop-GUI");
        edit("config.yml", "main.useAlternateCommand", true);
        // A restart, not a reload, switches the command.
        restart();
        says(run("/gshop help"), "[Steve] ===== ServerShop-GUI =====");
        // With the alternate command on, /shop no longer gives the help.
        saysNot(run("/shop help"), "ServerShop-GUI");
    }
}
