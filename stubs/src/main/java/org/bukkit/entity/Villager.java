// Stand-in for Bukkit's Villager (an interface there): the few settings a shop villager gets.
package org.bukkit.entity;

import org.bukkit.Location;

public class Villager extends Entity {
    private boolean ageLock;
    private boolean adult;
    private boolean removeWhenFarAway = true;
    private boolean canPickupItems = true;

    public Villager(Location location) {
        super(location);
    }

    public void setAgeLock(boolean lock) {
        ageLock = lock;
    }

    public void setAdult() {
        adult = true;
    }

    public void setRemoveWhenFarAway(boolean remove) {
        removeWhenFarAway = remove;
    }

    public void setCanPickupItems(boolean pickup) {
        canPickupItems = pickup;
    }

}
