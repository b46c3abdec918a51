/* Stand-in for a Bukkit Entity: its metadata keys (no plug-in on the stand-in server sets any). */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

public class Entity {
    public final Set<String> metadata = new HashSet<String>();

    public boolean hasMetadata(String key) {
        return metadata.contains(key);
    }
}
