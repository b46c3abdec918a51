/*
 * Handles /who, which lists online players with a count against the server's maximum. Each name
 * gets an AFK prefix from Essentials state and a colour taken from the player's PermissionsEx
 * prefix. A viewer holding vertex.list.hidden also sees hidden players, marked with the configured
 * hidden prefix. Other viewers do not see hidden players, and each one skipped is subtracted from
 * the count. The handler runs at LOW priority, so it is called before listeners registered at
 * NORMAL or higher.
 */
package com.prinonex.commands;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;
import com.prinonex.vertex.Vertex;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.Plugin;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Who implements Listener {


    /**
     * Filled by loadEss, which the loop calls before each user lookup.
     */
    protected Essentials ess;
    public void loadEss() {
        Plugin essPlugin = Bukkit.getPluginManager().getPlugin("Essentials");
        if (essPlugin != null) {
            if(essPlugin instanceof Essentials) {
                this.ess = (Essentials) essPlugin;
            }
        }
    }
    Vertex plugin;
    public Who(Vertex instance) {
            plugin = instance;
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        String[] args = event.getMessage().split(" ");
        Player player = event.getPlayer();
        Logger log = Logger.getLogger("Minecraft");
        ChatColor red = ChatColor.RED;
        ChatColor blue = ChatColor.BLUE;

        if(args[0].equalsIgnoreCase("/who")) {
            if(player.hasPermission("vertex.who")) {
                // Starts as the full online count and drops by one for each hidden player skipped
                // for a viewer without vertex.list.hidden; 10 online with 2 hidden shows 8.
                int onlinePlayers = Bukkit.getOnlinePlayers().length;
                int maxPlayers = Bukkit.getMaxPlayers();

                String output = "";
                boolean first = true;
                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    // The viewer's permission decides the branch, not the listed player's, so
                    // every iteration takes the same branch.
                    if (player.hasPermission("vertex.list.hidden")) {
                        if (!first) {
                            output += ", ";
                        } else {
                            first = false;
                        }
                        // The Essentials plugin lookup is repeated on every iteration, so ess is
                        // always set before getUser.
                        loadEss();
                        User user = ess.getUser(onlinePlayer);
                        if(user.isAfk()) {
                            output += ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("player-list.afk-prefix"));
                        }
                        if(user.isHidden()) {
                            output += ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("player-list.hidden-prefix"));
                        }
                        // Only the first '&' is removed, and getByChar maps the prefix's first
                        // character to a colour; "&c[Mod]" yields red, while a prefix whose first
                        // character is not a colour code adds nothing.
                        String prefix = PermissionsEx.getUser(onlinePlayer).getPrefix().replaceFirst("&", "");
                        if (!prefix.isEmpty() && ChatColor.getByChar(prefix) != null) {
                            output += ChatColor.getByChar(prefix);
                        }
                        output += onlinePlayer.getDisplayName();
                        // Resetting to white after each name keeps the following comma and name
                        // from carrying this player's colour.
                        output += ChatColor.WHITE;
                    } else {
                        loadEss();
                        User user = ess.getUser(onlinePlayer);
                        // For viewers without the hidden permission, hidden players add no
                        // separator, so commas still fall only between the names that are shown.
                        if(!user.isHidden()) {
                            if (!first) {
                                output += ", ";
                            } else {
                                first = false;
                            }
                            if(user.isAfk()) {
                                output += ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("player-list.afk-prefix"));
                            }
                            String prefix = PermissionsEx.getUser(onlinePlayer).getPrefix().replaceFirst("&", "");
                            if (!prefix.isEmpty() && ChatColor.getByChar(prefix) != null) {
                                output += ChatColor.getByChar(prefix);
                            }
                            output += onlinePlayer.getDisplayName();
                            output += ChatColor.WHITE;
                        } else {
                            // Keeps the count equal to the number of names the viewer actually
                            // sees.
                            onlinePlayers--;
                        }
                    }
                }
                player.sendMessage(ChatColor.BLUE + "There are " + red + onlinePlayers + blue + " out of a maximum of " + red + maxPlayers + blue + " players online.");
                // When no player is visible, output stays empty and only the label is sent.
                player.sendMessage("Connected players: " + output);
                log.info("[PLAYER_COMMAND] " + player.getName() + ": /who");
            } else {
                player.sendMessage(red + "You don't have permission.");
            }
            event.setCancelled(true);
        }
    }
}
