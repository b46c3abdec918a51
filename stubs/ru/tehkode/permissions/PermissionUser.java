/* Stand-in for a PermissionsEx user: the player's prefix, from the player's data ("prefix: '&c'"); a player with
 * none has the default group's, "&f". */
package ru.tehkode.permissions;

import org.bukkit.entity.Player;

public class PermissionUser {
    private final Player player;

    public PermissionUser(Player player) {
        this.player = player;
    }

    public String getPrefix() {
        return player.data.containsKey("prefix") ? String.valueOf(player.data.get("prefix")) : "&f";
    }
}
