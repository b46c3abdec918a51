/* Stand-in for Bukkit's Effect: the effects Vertex plays. */
package org.bukkit;

public enum Effect {
    SMOKE, MOBSPAWNER_FLAMES
}
