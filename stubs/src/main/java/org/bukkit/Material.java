// Stand-in for Bukkit's Material: the item types the shops use, with their 1.12-era numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), LOG(17), WOOL(35), DIAMOND_BLOCK(57),
    DIAMOND(264), PAPER(339), COMPASS(345);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The type with this id, or null for an id this stand-in doesn't know. */
    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }
}
