/*
 * Answers "/list" with a count of online players against the server maximum, followed by a
 * comma-separated list of names. Viewers holding vertex.list.hidden see every player, with AFK and
 * hidden markers. Other viewers see only players Essentials does not mark hidden, and the count
 * drops to match. Names are coloured from the first colour code in each player's PermissionsEx
 * prefix, and marker text comes from the plugin configuration.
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

public class ListCommand implements Listener {
	/**
	 * Null until loadEss locates Essentials; refreshed before each player is read.
	 */
	protected Essentials ess;
	Vertex plugin;
	
	/**
	 * Stores the "Essentials" plugin only when it is an Essentials instance, otherwise leaves the
	 * field as it was.
	 */
	public void loadEss() {
		Plugin essPlugin = Bukkit.getPluginManager().getPlugin("Essentials");
		if (essPlugin != null && essPlugin instanceof Essentials) {
			ess = (Essentials) essPlugin;
		}
	}
	public ListCommand(Vertex instance) {
		plugin = instance;
	}
	/**
	 * LOW priority runs this before NORMAL and higher handlers of the same event.
	 */
	@EventHandler(priority=EventPriority.LOW)
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event){
        String[] args = event.getMessage().split(" ");
        Player player = event.getPlayer();
    	Logger log = Logger.getLogger("Minecraft");
    	String vertex = ChatColor.BLACK + "[" + ChatColor.GOLD + "Vertex" + ChatColor.BLACK + "]";
    	ChatColor red = ChatColor.RED;
    	ChatColor dark_aqua = ChatColor.DARK_AQUA;
    	ChatColor yellow = ChatColor.YELLOW;
    	ChatColor blue = ChatColor.BLUE;
    	ChatColor green = ChatColor.GREEN;
    	ChatColor aqua = ChatColor.AQUA;
    	ChatColor white = ChatColor.WHITE;
    	ChatColor gold = ChatColor.GOLD;
    	if (args[0].equalsIgnoreCase("/list")) {
    		if (player.hasPermission("vertex.list")) {
    			// Starts at the full online count and is decremented for each hidden player the
    			// viewer may not see: with 5 online and 1 hidden, a viewer without
    			// vertex.list.hidden reads "4".
    			int onlinePlayers = Bukkit.getOnlinePlayers().length;
    			int maxPlayers = Bukkit.getMaxPlayers();
    			String output = "";
    			boolean first = true;
    			for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
    				// Tests the viewer's permission, not the listed player's, so the same branch
    				// is taken on every iteration.
    				if (player.hasPermission("vertex.list.hidden")) {
    					if (!first) {
                            output += ", ";
                        } else {
                            first = false;
                        }
    					loadEss();
						User user = ess.getUser(onlinePlayer);
						if (user.isAfk()) {
							output += ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("player-list.afk-prefix")));
						}
						if (user.isHidden()) {
							output += ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("player-list.hidden-prefix")));
						}
    					// "&e[VIP]" becomes "e[VIP]", and getByChar maps 'e' to YELLOW; an empty
    					// prefix or a non-colour first character adds no colour.
    					String prefix = PermissionsEx.getUser(onlinePlayer).getPrefix().replaceFirst("&", "");
    					if (!prefix.isEmpty() && ChatColor.getByChar(prefix) != null) {
    						output += ChatColor.getByChar(prefix);
    					}
    					output += onlinePlayer.getDisplayName();
    					// Resets colour so the following separator and name start in white.
    					output += ChatColor.WHITE;
    				} else {
						loadEss();
        				User user = ess.getUser(onlinePlayer);
        				// Hidden players are skipped for this viewer before any separator is
        				// added, so no stray comma appears.
        				if (!user.isHidden()) {
        					if (!first) {
                                output += ", ";
                            } else {
                                first = false;
                            }
        					if (user.isAfk()) {
        						output += ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("player-list.afk-prefix")));
        					}
        					String prefix = PermissionsEx.getUser(onlinePlayer).getPrefix().replaceFirst("&", "");
        					if (!prefix.isEmpty() && ChatColor.getByChar(prefix) != null) {
        						output += ChatColor.getByChar(prefix);
        					}
        					output += onlinePlayer.getDisplayName();
        					output += ChatColor.WHITE;
        				} else {
        					// hidden players are not counted for viewers without vertex.list.hidden
        					onlinePlayers -= 1;
        				}
    				}
    			}
    			player.sendMessage(ChatColor.BLUE + "There are " + red + onlinePlayers + blue + " out of a maximum of " + red + maxPlayers + blue + " players online.");
    			// With no visible players, output stays empty and only the label is sent.
    			player.sendMessage("Connected players: " + output);
    			log.info("[PLAYER_COMMAND] " + player.getName() + ": /list");
    		} else {
    			player.sendMessage(red + "You don't have permission.");
    		}
    		// Cancels for every "/list", with or without permission.
    		event.setCancelled(true);
    	}
	}
}
