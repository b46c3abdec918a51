/* Stand-in for a Bukkit World: its name, its spawn point, the online players in it, and effects played there
 * (printed, with where they played). */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class World {
    private final String name;
    private final Location spawn;

    public World(String name, double x, double y, double z) {
        this.name = name;
        this.spawn = new Location(this, x, y, z);
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return spawn;
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<Player>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld() == this) {
                players.add(player);
            }
        }
        return players;
    }

    public void playEffect(Location location, Effect effect, int data) {
        Bukkit.getServer().print("* " + effect + " " + data + " at " + location);
    }
}
