/*
 * Plain /shop opens the menu, /shop help lists the sub-commands, and /shop reload reads config.yml
 * again.
 */
package me.soltavex;

import org.junit.jupiter.api.Test;

class MenuTest extends ShopServer {

    @Test
    void shopOpensTheMenu() throws Exception {
        start();
        says(run("/shop", "show"), "Shop (27 slots)", "\"ItemShop\"");
    }

    @Test
    void helpListsTheSubCommands() throws Exception {
        start();
        says(run("/shop help"), "/shop create - Create a new shop category", "Usage: /shop spawn {Shopname} {Villager Name}");
    }

    @Test
    void reloadNeedsItsPermissionAndReadsConfigAgain() throws Exception {
        start();
        // The edit takes effect only once config.yml is read again.
        edit("config.yml", "main.enableCommand", false);
        String out = run("/shop reload", "/shop", "show");
        // Without op the reload gives no reply and the old settings stay, so the menu still opens.
        saysNot(out, "Shop reloaded!.", "This command is disabled.");
        says(out, "Shop (27 slots)");
        says(run("op", "/shop reload"), "[Steve] Shop reloaded!.");
        // After an op's reload, enableCommand false stops /shop from opening the menu.
        says(run("/shop"), "[Steve] This command is disabled. Please use the Item to open the shop.");
    }
}
