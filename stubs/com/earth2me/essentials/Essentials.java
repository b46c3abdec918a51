/* Stand-in for the Essentials plug-in: its users, whose AFK and hidden state come from the players' data in
 * stubs/server.yml. */
package com.earth2me.essentials;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {
    public User getUser(Player player) {
        return new User(player);
    }
}
