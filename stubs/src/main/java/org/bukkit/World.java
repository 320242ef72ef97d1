// Stand-in for Bukkit's World (an interface there): holds the entities spawned in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

public class World {
    private final List<Entity> entities = new ArrayList<Entity>();

    public Entity spawnEntity(Location location, EntityType type) {
        Entity e = new Villager(location);
        entities.add(e);
        return e;
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
