/*
 * Handles the "/vx" command family: with no argument it prints a short banner, and its subcommands
 * reload the configuration, print a help list, trigger a plugin update or show the version.
 * Reload, help and update each check their own permission node. Version and the bare command need
 * none. Update additionally needs self-update off and command-confirm on in the configuration.
 * Every "/vx" message is cancelled after handling, whatever the argument count.
 */
package com.prinonex.commands;

import com.prinonex.vertex.Vertex;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Help implements Listener {
	/**
	 * Owning plugin, used for its configuration, its description version and its update call.
	 */
	Vertex plugin;
	public Help(Vertex instance) {
		plugin = instance;
	}
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event){
        // "/vx help" splits into ["/vx", "help"]; only the second word picks the subcommand.
        String[] args = event.getMessage().split(" ");
        Player player = event.getPlayer();
    	Logger log = Logger.getLogger("Minecraft");
    	ChatColor red = ChatColor.RED;
    	ChatColor yellow = ChatColor.YELLOW;
    	ChatColor blue = ChatColor.BLUE;
    	ChatColor green = ChatColor.GREEN;
    	ChatColor aqua = ChatColor.AQUA;
    	ChatColor white = ChatColor.WHITE;
    	ChatColor gold = ChatColor.GOLD;
    	// Case-insensitive match on the command word; other commands pass through untouched.
    	if (args[0].equalsIgnoreCase("/vx")) {
    		if (args.length == 1) {
    			player.sendMessage(aqua + "========Vertex========");
    			player.sendMessage("Type" + yellow + " /vx help" + white + " for a list of commands.");
    		} else if (args.length == 2) {
    			if (args[1].equalsIgnoreCase("reload")) {
    				if (player.hasPermission("vertex.reload")) {
    					// Re-reads the configuration; the other listeners shown call getConfig at
    					// each use, so they pick up the new values on their next command.
    					plugin.reloadConfig();
    					log.info("[PLAYER_COMMAND] " + player.getName() + ": /vx reload");
    					player.sendMessage(ChatColor.ITALIC + "Vertex " + plugin.getDescription().getVersion() + " Reloaded.");
    					} else {
    					player.sendMessage(red + "You don't have permission");
    				}
    			} else if (args[1].equalsIgnoreCase("help")) {
    				if (player.hasPermission("vertex.help")) {
    					player.sendMessage(aqua + "========Vertex Help========");
    					player.sendMessage(gold + "/vx reload" + blue + " Reloads the configuration.");
    					player.sendMessage(gold + "/vx update" + blue + " Updates the plugin.");
    					player.sendMessage(gold + "/vx version" + blue + " Displays current version of Vertex.");
    					player.sendMessage(gold + "/new" + blue + " Gives items set in config.");
    					player.sendMessage(gold + "/c" + blue + " Changes a player's gamemode to creative.");
    					player.sendMessage(gold + "/s" + blue + " Changes a player's gamemode to survival.");
    					player.sendMessage(gold + "/a" + blue + " Changes a player's gamemode to adventure.");
    					player.sendMessage(gold + "/c list" + blue + " Lists players with creative gamemode.");
    					player.sendMessage(gold + "/s list" + blue + " Lists players with survival gamemode.");
    					player.sendMessage(gold + "/a list" + blue + " Lists players with adventure gamemode.");
    					player.sendMessage(gold + "/who" + blue + " Shows a list of online players.");
    					player.sendMessage(gold + "/list" + blue + " Shows a list of online players.");
    					player.sendMessage(gold + "/wwho" + blue + " Lists players in your current world.");
    					player.sendMessage(gold + "/wspawn" + blue + " Teleports you to this world's spawn");
    					player.sendMessage(gold + "/wlist" + blue + " Displays a list of worlds on the server.");
    					player.sendMessage(gold + "/wtp" + blue + " Teleports you to another world's spawn.");
    					player.sendMessage(gold + "/ranks" + blue + " Shows a list of ranks.");
    					player.sendMessage(gold + "/website" + blue + " Shows the server's website.");
    					// The owner and promotion command names come from config keys, so the help
    					// text follows whatever those keys hold.
    					player.sendMessage(gold + "/" + plugin.getConfig().getString("owner-data.command") + blue + " Shows the server's owners");
    					player.sendMessage(gold + "/" + plugin.getConfig().getString("promotion-data.command") + blue + " Tells you how to earn a promotion");
    				} else {
    					player.sendMessage(red + "You don't have permission.");
    				}
    			} else if (args[1].equalsIgnoreCase("update")) {
    				// Three guards run in order, each replying, cancelling and returning on its
    				// own: permission, self-update switched off, then command-confirm switched on;
    				// only when all pass does updatePlugin run.
    				if (!player.hasPermission("vertex.update")) {
    					player.sendMessage(red + "You don't have permission.");
    					event.setCancelled(true);
    					return;
    				}
    				if (plugin.getConfig().getBoolean("auto-update.self-update")) {
    					player.sendMessage(red + "Error: Self-Update must be set to false to use this command.");
    					event.setCancelled(true);
    					return;
    				}
    				if (!plugin.getConfig().getBoolean("auto-update.command-confirm")) {
    					player.sendMessage(red + 
    							"Error: Command-Confirm is disabled in the config. Enable to use this feature.");
    					event.setCancelled(true);
    					return;
    				}
    				plugin.updatePlugin();
    				// Sent after updatePlugin returns.
    				player.sendMessage(green + "Success! Updates will apply after a server restart.");
    			} else if (args[1].equalsIgnoreCase("version")) {
    				// Version needs no permission.
    				player.sendMessage(ChatColor.ITALIC + "Vertex version " + plugin.getDescription().getVersion());
    			} else {
    				// Any second word other than reload, help, update or version lands here.
    				player.sendMessage(red + "Error: Unrecognized argument. Type /vx help for a list of commands.");
    			}
    		}
    		// Also reached with three or more words, which match no branch and get no reply.
    		event.setCancelled(true);
    	}
	}
}
