/*
 * A villager made by /shop spawn opens its shop on a right-click (touch) and can't be hurt. A
 * sneaking player with shop.spawn removes it.
 */
package me.soltavex;

import org.junit.jupiter.api.Test;

class VillagerTest extends ShopServer {

    @Test
    void villagerOpensItsShop() throws Exception {
        start();
        // Op is needed only to spawn. It is taken away again, so the shop opens through
        // shop.open.ItemShop.
        run("perm shop.open.ItemShop", "op", "/shop spawn ItemShop Bob", "op");
        says(run("touch 1", "show"), "touch cancelled", "ItemShop (27 slots)");
    }

    @Test
    void villagerRefusalsAndRemoval() throws Exception {
        start();
        run("op", "/shop spawn ItemShop Bob", "op", "sneak");
        // Sneaking without shop.spawn, the hit is cancelled with no reply and the touch only gives
        // the denial, so the villager stays.
        String out = run("hit 1", "touch 1", "villagers", "show");
        says(out, "hit cancelled", "touch cancelled", "[Steve] You are not allowed to visit this shop.", "1: [ItemShop] Bob",
                "Nothing open.");
        saysNot(out, "Please sneak");
        says(run("perm shop.spawn", "hit 1"), "hit cancelled", "[Steve] Please sneak and right-click to remove a shopkeeper");
        // Sneaking with shop.spawn, the touch removes the villager.
        says(run("touch 1", "villagers"), "No villagers.");
    }
}
