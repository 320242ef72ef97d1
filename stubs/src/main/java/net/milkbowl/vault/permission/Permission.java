// Stand-in for Vault's Permission together with a permissions plugin behind it: nodes granted to
// the player himself.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public class Permission {

    public String getName() {
        return "StandInPermissions";
    }

    public boolean has(Player player, String node) {
        return player.hasPermission(node);
    }

    public boolean playerAdd(Player player, String node) {
        player.addPermission(node);
        return true;
    }
}
