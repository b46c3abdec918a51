/* Stand-in for Bukkit's Material: the items Vertex's /new and its config.yml name. */
package org.bukkit;

public enum Material {
    COMPASS, WOOD_AXE;

    /** The material of that name, in any case, spaces for underscores; null for none. */
    public static Material matchMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equalsIgnoreCase(name.replace(' ', '_'))) {
                return material;
            }
        }
        return null;
    }
}
