/* Stand-in for an Essentials User: a player's AFK and hidden (vanished) state, from the player's data
 * ("afk: true", "hidden: true"). */
package com.earth2me.essentials;

import org.bukkit.entity.Player;

public class User {
    private final Player player;

    public User(Player player) {
        this.player = player;
    }

    public boolean isAfk() {
        return Boolean.TRUE.equals(player.data.get("afk"));
    }

    public boolean isHidden() {
        return Boolean.TRUE.equals(player.data.get("hidden"));
    }
}
