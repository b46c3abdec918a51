/* Stand-in for the PermissionsEx plug-in: its users, whose prefixes come from the players' data in stubs/server.yml. */
package ru.tehkode.permissions.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx extends JavaPlugin {
    public static PermissionUser getUser(Player player) {
        return new PermissionUser(player);
    }
}
