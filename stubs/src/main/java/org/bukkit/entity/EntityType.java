// Stand-in for Bukkit's EntityType: only the villager is spawned here.
package org.bukkit.entity;

public enum EntityType {
    VILLAGER
}
