// Stand-in for Bukkit's Location: a place in a world (coordinates aren't needed here).
package org.bukkit;

public class Location {
    private final World world;

    public Location(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
