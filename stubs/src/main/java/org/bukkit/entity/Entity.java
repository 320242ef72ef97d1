// Stand-in for Bukkit's Entity (an interface there): a named thing standing in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final Location location;
    private String customName;

    protected Entity(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public void remove() {
        getWorld().getEntities().remove(this);
    }
}
