/*
 * Handles the "/c" command by inspecting every command a player types before the server dispatches
 * it. Once it has handled "/c", it cancels the event. With no argument the sender is switched to
 * creative mode; "list" counts and names online players in creative mode, marking AFK and hidden
 * players from Essentials and colouring names from their PermissionsEx prefix; a player name
 * switches that online player. Marker text is read from the plugin configuration each time a list
 * is built.
 */
package com.prinonex.commands;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;
import com.prinonex.vertex.Vertex;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.Plugin;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Creative implements Listener {
	/**
	 * Null until loadEss finds the Essentials plugin; the list branch calls loadEss once before
	 * its loop and reads this field for each player.
	 */
	protected Essentials ess;
	/**
	 * Owning plugin, used here only to read the player-list marker strings.
	 */
	Vertex plugin;
	
	/**
	 * Caches the "Essentials" plugin only when it is an Essentials instance; if it is absent or of
	 * another type, the field keeps its previous value.
	 */
	public void loadEss() {
		Plugin essPlugin = Bukkit.getPluginManager().getPlugin("Essentials");
		if (essPlugin != null && essPlugin instanceof Essentials) {
			ess = (Essentials) essPlugin;
		}
	}
	public Creative(Vertex instance) {
		plugin = instance;
	}
	/**
	 * Registered at default priority, so this runs after any LOW-priority listeners on the same
	 * event.
	 */
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event){
        // "/c Steve" splits into ["/c", "Steve"]; consecutive spaces create empty elements and
        // change args.length.
        String[] args = event.getMessage().split(" ");
        Player player = event.getPlayer();
    	Logger log = Logger.getLogger("Minecraft");
    	String vertex = ChatColor.BLACK + "[" + ChatColor.GOLD + "Vertex" + ChatColor.BLACK + "]";
    	ChatColor red = ChatColor.RED;
    	ChatColor dark_aqua = ChatColor.DARK_AQUA;
    	ChatColor yellow = ChatColor.YELLOW;
    	if (args[0].equalsIgnoreCase("/c")) {
    		if (player.hasPermission("vertex.creative")) {
        		// One word targets the sender, two words mean "list" or a player name, and more
        		// than two gets an error.
        		if (args.length == 1) {
        			if (player.getGameMode() == GameMode.CREATIVE) {
        				player.sendMessage(vertex + dark_aqua + " You already have " + yellow + "creative " +
        						dark_aqua + "gamemode silly!");
        			} else {
        				player.setGameMode(GameMode.CREATIVE);
        				player.sendMessage(vertex + dark_aqua + " Your gamemode has been changed to " + 
        						yellow + "creative.");
        				// Logged only when the mode actually changes.
        				log.info("[PLAYER_COMMAND] " + player.getName() + ": /c");
        			}
        		} else if (args.length == 2) {
        			if (args[1].equalsIgnoreCase("list")) {
        				// Needs vertex.creative.list on top of vertex.creative.
        				if (!player.hasPermission("vertex.creative.list")) {
        					player.sendMessage(red + "You don't have permission.");
        					event.setCancelled(true);
        					return;
        				}
        				String output = "";
        				loadEss();
        				// first suppresses the separator before the first name; i counts creative
        				// players for the header.
        				boolean first = true;
        				int i = 0;
        				for (Player p : Bukkit.getServer().getOnlinePlayers()) {
        					if (p.getGameMode() == GameMode.CREATIVE) {
        						i++;
        						if (!first) {
        							output += ", ";
        						} else {
        							first = false;
        						}
        						User user = ess.getUser(p);
        						if (user.isAfk()) {
        							// '&' codes in the configured text become colour codes, e.g.
        							// "&7[AFK]" becomes a grey "[AFK]".
        							output += ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("player-list.afk-prefix")));
        						}
        						if (user.isHidden()) {
        							output += ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("player-list.hidden-prefix")));
        						}
        						// "&b[Builder]" loses its first '&' and becomes "b[Builder]", and
        						// getByChar then maps 'b' to AQUA for the name; an empty prefix
        						// adds no colour.
        						String prefix = PermissionsEx.getUser(p).getPrefix().replaceFirst("&", "");
        						if (!prefix.isEmpty() && ChatColor.getByChar(prefix) != null) {
        							output += ChatColor.getByChar(prefix);
        						}
        						output += p.getDisplayName();
        						// Resets to white so the separator and the next name start
        						// uncoloured.
        						output += ChatColor.WHITE;
        					}
        				}
        				player.sendMessage(ChatColor.BLUE + "There is currently " + red + i + ChatColor.BLUE + " players in " + yellow + "creative" + ChatColor.BLUE + " gamemode.");
        				// With nobody in creative mode, only the count line is sent.
        				if (i == 0) {
        					event.setCancelled(true);
        					return;
        				}
        				player.sendMessage(output);
        				event.setCancelled(true);
        			} else {
        				if (player.hasPermission("vertex.creative.other")) {
        					// Null when no online player matches the name.
        					Player other = Bukkit.getPlayer(args[1]);
        					if (other != null) {
        						if (other.getGameMode() == GameMode.CREATIVE) {
        							player.sendMessage(vertex + yellow + " " + other.getDisplayName() 
        									+ dark_aqua + " already has" + yellow + " creative" + 
        									dark_aqua + " gamemode.");
        						} else {
        							other.setGameMode(GameMode.CREATIVE);
        							other.sendMessage(vertex + dark_aqua + " Your gamemode has been changed to " + 
        							yellow + "creative");
            						player.sendMessage(vertex + dark_aqua + " " + yellow + other.getDisplayName()
            								+ dark_aqua + "'s gamemode has been changed to " + yellow + "creative.");
            						log.info("[PLAYER_COMMAND] " + player.getName() + ": /c " + other.getName());
        						}
        					} else {
        						player.sendMessage(red + "Error: " + yellow + args[1] + red + " is not online.");
        					}
        				} else {
        					player.sendMessage(red + "You don't have permission.");
        				}
        			}
        		} else if (args.length > 2) {
        			player.sendMessage(red + "Error: Too many arguments.");
        		}
        	} else {
        		player.sendMessage(red + "You don't have permission.");
        	}
    		// Covers every "/c" path except the list branch's early returns, which cancel
    		// themselves.
    		event.setCancelled(true);
    	}
	}
}
