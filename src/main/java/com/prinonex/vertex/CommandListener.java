/*
 * Handles in-game slash commands by reading each player's command text before the server
 * dispatches it. The first word is matched against a fixed set of command names, and a match is
 * answered here. Each matched branch checks a permission node and branches on the number of
 * arguments. It then acts on the sender or a named online player, replies in chat, logs to the
 * "Minecraft" logger and cancels the event. The Vault economy and the Essentials plugin are looked
 * up only inside the branches that need them. Repeating particle tasks started by /veffect are
 * kept per player name in a map, and "/veffect off" or the quit handler cancels them.
 */
package com.prinonex.vertex;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

import ru.tehkode.permissions.bukkit.PermissionsEx;

/**
 * Keeps its effect tasks in an instance map, so the same registered instance must receive both the
 * command and the quit events for a player's task to be cancelled on leaving.
 */
public class CommandListener implements Listener {

    /**
     * Set by loadEss. It stays unset when no plugin named Essentials of that type is loaded. The
     * player list commands call loadEss before every use.
     */
    protected Essentials ess;
    /**
     * Overwritten with the sender at the start of every command event, so it names the sender of
     * the most recent command rather than any fixed player.
     */
    public Player player;
	private Vertex plugin;
	/**
	 * Static, so it is shared by every instance of this listener. setupEconomy refreshes it from
	 * the services manager each time a balance command is handled.
	 */
	public static Economy economy = null;
	/**
	 * Maps a player's name to the scheduler task id of that player's running /veffect task. An
	 * entry is added when an effect starts and is removed by "/veffect off" or on quit. Its
	 * presence alone is what blocks starting a second effect.
	 */
	private HashMap<String, Integer> effects = new HashMap<String, Integer>();
	
	/**
	 * Keeps the plugin handle that the scheduler needs as the owner of the /veffect repeating
	 * tasks.
	 */
	public CommandListener(Vertex plugin) {
        this.plugin = plugin;
	}
    
    ////////////////////////////////////////////////////
    //    Functions
    ////////////////////////////////////////////////////
    
    //Vault
    private boolean setupEconomy() {
        // Asks Bukkit's services manager for whichever plugin registered the Vault Economy
        // interface. The lookup yields null when none did.
        RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }
 
        // A missing registration leaves the static field untouched. A provider found by an earlier
        // call still counts, and the method returns true.
        return (economy != null);
    }
    
    //Ess
    public void loadEss() {
    	// Looks the plugin up by name on every call, so an Essentials instance loaded after this
    	// listener was created is still found.
    	Plugin essPlugin = Bukkit.getPluginManager().getPlugin("Essentials");
    	// The instanceof test keeps a plugin of another type registered under that name from being
    	// cast. In that case ess keeps whatever value it had before.
    	if (essPlugin != null && essPlugin instanceof Essentials) {
    		ess = (Essentials) essPlugin;
    	}
    }
    

    ////////////////////////////////////////////////////
    //    Commands
    ////////////////////////////////////////////////////

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
    	
    	// Splits the raw message on single spaces, so args[0] is the command word including its
    	// slash and the rest are arguments. "/c Steve" gives ["/c", "Steve"], length 2. Two spaces
    	// in a row produce an empty argument and raise the count by one.
    	String [] args = event.getMessage().split(" ");
    	
    	//player
    	this.player = event.getPlayer();
    	//Logger
    	Logger log = Logger.getLogger("Minecraft");
    	//Vertex
		String vertex = (ChatColor.BLACK + "[" + ChatColor.GOLD + "Vertex" + ChatColor.BLACK + "]");
    	// These locals only shorten the colour codes used to build the chat messages below.
    	ChatColor red = ChatColor.RED;
    	ChatColor dark_aqua = ChatColor.DARK_AQUA;
    	ChatColor yellow = ChatColor.YELLOW;
    	ChatColor blue = ChatColor.BLUE;
    	ChatColor green = ChatColor.GREEN;

    	
    	//////////////////////////////////////////////////////////////////////////
    	// /new 
    	//////////////////////////////////////////////////////////////////////////
    	if (args[0].equalsIgnoreCase("/new")) {
    		// Every command block follows the same shape. The base permission is checked first,
    		// then there is one branch per argument count, and the ".other" permission is needed
    		// only when a target player is named.
    		if (player.hasPermission("vertex.new")) {
    			// With no argument the sender's own inventory is reset. With one argument the
    			// named player's inventory is reset.
    			if (args.length == 1) {
    				PlayerInventory inventory = player.getInventory();
    				ItemStack wand = new ItemStack(Material.WOOD_AXE, 1);
    				ItemStack compass = new ItemStack(Material.COMPASS, 1);
    				// The inventory is cleared before the two items are added, so the player ends
    				// up holding only one compass and one wooden axe.
    				inventory.clear();
    				inventory.addItem(new ItemStack[] { compass });
    				inventory.addItem(new ItemStack[] { wand });
    				player.sendMessage((vertex + dark_aqua + " Your inventory has been reset."));
    				log.info("[PLAYER_COMMAND] " + player.getName() + ": /new");
    			}
    			else if (args.length == 2) {
    				if (player.hasPermission("vertex.new.other")) {
    					// Bukkit.getPlayer gives null when no online player matches the name. That
    					// case is reported to the sender, and nobody's inventory is touched.
    					Player other = Bukkit.getPlayer(args[1]);
    					if (other != null) {
    					PlayerInventory inventory = other.getPlayer().getInventory();
        				ItemStack wand = new ItemStack(Material.WOOD_AXE, 1);
        				ItemStack compass = new ItemStack(Material.COMPASS, 1);
        				inventory.clear();
        				inventory.addItem(new ItemStack[] { compass });
        				inventory.addItem(new ItemStack[] { wand });
        				other.sendMessage((vertex + dark_aqua + " Your inventory has been reset."));
        				player.sendMessage((vertex + yellow + other.getDisplayName() + "'s " + dark_aqua + "inventory has been reset."));
    					log.info("[PLAYER_COMMAND] " + player.getName() + ": /new " + other.getName());
    					}
    					else {
        					player.sendMessage((red + "Error: " + yellow + args[1] + red + " is not online."));
    					}
    				}
    				else {
    					player.sendMessage((red + "You don't have permission."));
    				}
    			}
    			else if (args.length > 2) {
    				// Three or more words only print an error; no inventory is changed and nothing
    				// is logged.
    				player.sendMessage((red + "Error: Too many arguments."));
    			}
    		}
    		else {
    			player.sendMessage((red + "You don't have permission."));
    		}
    		// Cancelling the event in every outcome, including a permission denial, stops the
    		// server from also running a command of the same name.
    		event.setCancelled(true);
    	}
    	
    	//////////////////////////////////////////////////////////////////////////
    	// /creative 
    	//////////////////////////////////////////////////////////////////////////
    	
    	if (args[0].equalsIgnoreCase("/c")) {
    		// "/c" switches to creative mode. Both the self branch and the target branch compare
    		// the current mode first, so an unchanged mode is only reported, not set again or
    		// logged.
    		if (player.hasPermission("vertex.creative")) {
    			if (args.length == 1) {
    				if (player.getGameMode() == GameMode.CREATIVE) {
    					player.sendMessage((vertex + dark_aqua + " You already have " + yellow + "creative " + dark_aqua + "gamemode silly!"));
    				}
    				else {
    					player.setGameMode(GameMode.CREATIVE);
						player.sendMessage((vertex + dark_aqua + " Your gamemode has been changed to " + yellow + "creative."));
	    				log.info("[PLAYER_COMMAND] " + player.getName() + ": /c");
    				}
    			}
    			else if (args.length == 2) {
    				if (player.hasPermission("vertex.creative.other")) {
    					Player other = Bukkit.getPlayer(args[1]);
    					if (other != null) {
	    					if (other.getGameMode() == GameMode.CREATIVE) {
	    						player.sendMessage((vertex + yellow + " " + other.getDisplayName() + dark_aqua + " already has" + yellow + " creative" + dark_aqua + " gamemode."));
	    					}
	    					else {
	    						other.setGameMode(GameMode.CREATIVE);
								other.sendMessage((vertex + dark_aqua + " Your gamemode has been changed to " + yellow + "creative"));
								player.sendMessage((vertex + dark_aqua + " " + yellow + other.getDisplayName() + dark_aqua + "'s gamemode has been changed to " + yellow + "creative."));
			    				log.info("[PLAYER_COMMAND] " + player.getName() + ": /c " + other.getName());
	    					}
	    				}
	    				else {
	    					player.sendMessage((red + "Error: " + yellow + args[1] + red + " is not online."));
	    				}
    				}
    				else {
    					player.sendMessage((red + "You don't have permission."));
    				}
    			}
    			else if (args.length > 2) {
    				player.sendMessage((red + "Error: Too many arguments."));
    			}
    		}
    		else {
    			player.sendMessage((red + "You don't have permission."));
    		}
    		event.setCancelled(true);
    	}
    	
    	//////////////////////////////////////////////////////////////////////////
    	// /survival 
    	//////////////////////////////////////////////////////////////////////////
    	
    	if (args[0].equalsIgnoreCase("/s")) {
    		// "/s" mirrors "/c" for survival mode, with its own permission nodes and the same
    		// already-set check.
    		if (player.hasPermission("vertex.survival")) {
    			if (args.length == 1) {
    				if (player.getGameMode() == GameMode.SURVIVAL) {
    					player.sendMessage((vertex + dark_aqua + " You already have " + yellow + "survival " + dark_aqua + "gamemode silly!"));
    				}
    				else {
    					player.setGameMode(GameMode.SURVIVAL);
						player.sendMessage((vertex + dark_aqua + " Your gamemode has been changed to " + yellow + "survival."));
	    				log.info("[PLAYER_COMMAND] " + player.getName() + ": /s");
    				}
    			}
    			else if (args.length == 2) {
    				if (player.hasPermission("vertex.survival.other")) {
    					Player other = Bukkit.getPlayer(args[1]);
    					if (other != null) {
	    					if (other.getGameMode() == GameMode.SURVIVAL) {
	    						player.sendMessage((vertex + yellow + " " + other.getDisplayName() + dark_aqua + " already has" + yellow + " survival" + dark_aqua + " gamemode."));
	    					}
	    					else {
	    						other.setGameMode(GameMode.SURVIVAL);
								other.sendMessage((vertex + dark_aqua + " Your gamemode has been changed to " + yellow + "survival"));
								player.sendMessage((vertex + dark_aqua + " " + yellow + other.getDisplayName() + dark_aqua + "'s gamemode has been changed to " + yellow + "survival."));
			    				log.info("[PLAYER_COMMAND] " + player.getName() + ": /s " + other.getName());
	    					}
	    				}
	    				else {
	    					player.sendMessage((red + "Error: " + yellow + args[1] + red + " is not online."));
	    				}
    				}
    				else {
    					player.sendMessage((red + "You don't have permission."));
    				}
    			}
    			else if (args.length > 2) {
    				player.sendMessage((red + "Error: Too many arguments."));
    			}
    		}
    		else {
    			player.sendMessage((red + "You don't have permission."));
    		}
    		event.setCancelled(true);
    	}
    	
    	//////////////////////////////////////////////////////////////////////////
    	// /who 
    	//////////////////////////////////////////////////////////////////////////
    	
    	if (args[0].equalsIgnoreCase("/who")) {
    		// Lists every online player with an [AFK] marker from Essentials and a colour from the
    		// PermissionsEx prefix. The "/list" block below builds identical output under its own
    		// permission.
    		if (player.hasPermission("vertex.who")) {
	    			// The count comes from one call to getOnlinePlayers, and the loop fetches the
	    			// array again. The header number and the listed names therefore come from two
	    			// separate reads.
	    			int onlinePlayers = Bukkit.getOnlinePlayers().length;
	                int maxPlayers = Bukkit.getMaxPlayers();
	                String output = "";
	                // The first flag places ", " only between entries. One player gives no
	                // separator, and an empty server gives an empty list after the label.
	                boolean first = true;
	                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
	                    if (!first) {
	                        output += ", ";
	                    }
	                    else {
	                        first = false;
	                    }
	                    
	                    // loadEss runs on every pass of the loop, and ess must be set by then for
	                    // the getUser call that follows.
	                    loadEss();
	                    User user = ess.getUser(onlinePlayer);
	                    if (user.isAfk()) {
	                    	output += ChatColor.GRAY + "[AFK]";
	                    }
	                    // Strips the first '&' from the player's prefix so the character after it
	                    // can be read as a colour code. For example "&c[Admin]" becomes
	                    // "c[Admin]". getByChar reads only the first character, 'c', which gives
	                    // red. A prefix whose first remaining character is not a colour code
	                    // leaves the name uncoloured.
	                    String prefix = PermissionsEx.getUser(onlinePlayer).getPrefix().replaceFirst("&", "");
	                    // The emptiness test must come first, because getByChar reads the first
	                    // character of its argument.
	                    if (!prefix.isEmpty() && ChatColor.getByChar(prefix) != null) {
	                        output += ChatColor.getByChar(prefix);
	                    }
	                    output += onlinePlayer.getDisplayName();
	                    // White is appended after every name so that the separator and the next
	                    // entry do not carry on in that player's colour.
	                    output += ChatColor.WHITE;
	                }
					player.sendMessage(ChatColor.BLUE + "There are " + red + onlinePlayers + blue + " out of a maximum of " + red + maxPlayers + blue + " players online.");
					player.sendMessage("Connected players: " + output);
					log.info("[PLAYER_COMMAND] " + player.getName() + ": /who");
    			}
    		else {
    			player.sendMessage((red + "You don't have permission."));
    		}
    		event.setCancelled(true);
    	}
    	
    	//////////////////////////////////////////////////////////////////////////
    	// /list
    	//////////////////////////////////////////////////////////////////////////
    	
    	if (args[0].equalsIgnoreCase("/list")) {
    		// Produces the same count line and player list as "/who"; only the permission node and
    		// the log text differ.
    		if (player.hasPermission("vertex.list")) {
	    			int onlinePlayers = Bukkit.getOnlinePlayers().length;
	                int maxPlayers = Bukkit.getMaxPlayers();
	                String output = "";
	                boolean first = true;
	                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
	                    if (!first) {
	                        output += ", ";
	                    }
	                    else {
	                        first = false;
	                    }
	                    
	                    loadEss();
	                    User user = ess.getUser(onlinePlayer);
	                    if (user.isAfk()) {
	                    	output += ChatColor.GRAY + "[AFK]";
	                    }
	                    String prefix = PermissionsEx.getUser(onlinePlayer).getPrefix().replaceFirst("&", "");
	                    if (!prefix.isEmpty() && ChatColor.getByChar(prefix) != null) {
	                        output += ChatColor.getByChar(prefix);
	                    }
	                    output += onlinePlayer.getDisplayName();
	                    output += ChatColor.WHITE;
	                }
					player.sendMessage(ChatColor.BLUE + "There are " + red + onlinePlayers + blue + " out of a maximum of " + red + maxPlayers + blue + " players online.");
					player.sendMessage("Connected players: " + output);
					log.info("[PLAYER_COMMAND] " + player.getName() + ": /list");
    			}
    		else {
    			player.sendMessage((red + "You don't have permission."));
    		}
    		event.setCancelled(true);
    	}

    	//////////////////////////////////////////////////////////////////////////
    	// /wwho
    	//////////////////////////////////////////////////////////////////////////
    	
    	if (args[0].equalsIgnoreCase("/wwho")) {
    		// "/wwho" lists the players in one world: the sender's world with no argument, or the
    		// named world with one argument. Unlike "/who" it adds no prefix colour and no white
    		// reset after each name.
    		if (player.hasPermission("vertex.wwho")) {
	    		if (args.length == 1) {
    				World world = player.getWorld();
    				String worldStr = world.getName();
    				// The count and the list come from two getPlayers calls on the same world.
    				int wPlayers = world.getPlayers().size();
    				List<Player> wPlayerList = world.getPlayers();
	                String output = "";
	                boolean first = true;
	                for (Player wPlayer : wPlayerList) {
	                    if (!first) {
	                        output += ", ";
	                    }
	                    else {
	                        first = false;
	                    }
	                    
	                    // loadEss has to run before getUser here as well, since this command may
	                    // be the first to need Essentials.
	                    loadEss();
	                    User user = ess.getUser(wPlayer);
	                    if (user.isAfk()) {
	                    	output += ChatColor.GRAY + "[AFK]";
	                    }
	                    output += wPlayer.getDisplayName();
	                }
					player.sendMessage(green + "There are currently " + red + wPlayers + green + " player(s) in " + red + worldStr);
					player.sendMessage(output);
					log.info("[PLAYER_COMMAND] " + player.getName() + ": " + "/wwho");
    			}
	    		else if (args.length == 2) {
	    			// Bukkit.getWorld resolves a loaded world by name and gives null for an
	    			// unknown one. That case prints a hint pointing to /wlist.
	    			World world = Bukkit.getWorld(args[1]);
	    			if (world != null) {
	    				String worldStr = world.getName();
	    				int wPlayers = world.getPlayers().size();
	    				List<Player> wPlayerList = world.getPlayers();
		                String output = "";
		                boolean first = true;
		                for (Player wPlayer : wPlayerList) {
		                    if (!first) {
		                        output += ", ";
		                    }
		                    else {
		                        first = false;
		                    }
		                    
		                    loadEss();
		                    User user = ess.getUser(wPlayer);
		                    if (user.isAfk()) {
		                    	output += ChatColor.GRAY + "[AFK]";
		                    }
		                    output += wPlayer.getDisplayName();
		                }
						player.sendMessage(green + "There are currently " + red + wPlayers + green + " player(s) in " + red + worldStr);
						player.sendMessage(output);
						log.info("[PLAYER_COMMAND] " + player.getName() + ": " + "/wwho " + world.getName());
	    			}
	    			else {
						player.sendMessage((red + "Error: " + yellow + args[1] + red + " does not exist."));
						player.sendMessage((dark_aqua + "Use " + yellow + "/wlist" + dark_aqua + " for a list of worlds."));
	    			}
	    		}
	    		else if (args.length > 2) {
					player.sendMessage((red + " Error: Too many arguments."));
	    		}
    		}
    		else {
    			player.sendMessage((red + "You don't have permission."));
    		}
    		event.setCancelled(true);
    	}
    	
    	//////////////////////////////////////////////////////////////////////////
    	// /wlist
    	//////////////////////////////////////////////////////////////////////////
    	
    	if (args[0].equalsIgnoreCase("/wlist")) {
    		// "/wlist" prints the names of all loaded worlds, comma-separated, in the order
    		// Bukkit.getWorlds returns them. Any argument makes it print an error instead.
    		if (player.hasPermission("vertex.wlist")) {
    			if (args.length == 1) {
    				List<World> worldsList = Bukkit.getWorlds();
    				boolean first = true;
    				String output = "";
    				for (World worlds : worldsList) {
                        if (!first) {
                            output += ", ";
                        }
                        else {
                            first = false;
                        }
                        output += worlds.getName();
                    }

					// The header uses the server's configured name from Bukkit, followed on the
					// next line by the joined world names.
					player.sendMessage((green + "Current worlds on " + Bukkit.getServerName()));
					player.sendMessage((output));
					log.info("[PLAYER_COMMAND] " + player.getName() + ": /wlist");
    			}
    			else if (args.length > 1) {
        			player.sendMessage((red + "Error: Too many arguments."));
    			}
    		} 
    		else {
    			player.sendMessage((red + "You don't have permission."));
    		}
    		event.setCancelled(true);
    	}
    	
    	//////////////////////////////////////////////////////////////////////////
    	// /wspawn
    	//////////////////////////////////////////////////////////////////////////
    	
    	if (args[0].equalsIgnoreCase("/wspawn")) {
    		// "/wspawn" teleports the sender, or a named player, to the spawn point of the world
    		// that player is currently in.
    		if (player.hasPermission("vertex.wspawn")) {
	    		if (args.length == 1) {
	    			World world = player.getWorld();
	    			Location spawn = world.getSpawnLocation();
	    			player.teleport(spawn);
					player.sendMessage((vertex + dark_aqua + " Teleported you to " + yellow + world.getName() + dark_aqua + " spawn."));
					log.info("[PLAYER_COMMAND] " + player.getName() + ": /wspawn");
	    		}
	    		else if (args.length == 2) {
	    			if (player.hasPermission("vertex.wspawn.other")) {
	    				Player other = Bukkit.getPlayer(args[1]);
	    				if (other != null) {
	    	    			// The target's own world is used, not the sender's, so sender and
	    	    			// target may be sent to different spawns.
	    	    			World world = other.getWorld();
	    	    			Location spawn = world.getSpawnLocation();
	    	    			other.teleport(spawn);
	    					other.sendMessage((vertex + dark_aqua + " Teleported you to " + yellow + world.getName() + dark_aqua + " spawn."));
	    					player.sendMessage((vertex + dark_aqua + "Teleported " + yellow + other.getDisplayName() + dark_aqua + " to " + yellow + world.getName() + dark_aqua + " spawn."));
	    					log.info("[PLAYER_COMMAND] " + player.getName() + ": /wspawn " + other.getName());
	    				}
	    				else {
	    					player.sendMessage((red + "Error " + yellow + args[1] + red + " is not online."));
	    				}
	    			}
	    			else {
	        			player.sendMessage((red + "You don't have permission."));
	    			}
	    		}
	    		else if (args.length > 2) {
	    			player.sendMessage((red + "Error: Too many arguments."));
	    		}
    		}
    		else {
    			player.sendMessage((red + "You don't have permission."));
    		}
    		event.setCancelled(true);
    	}
    	
    	//////////////////////////////////////////////////////////////////////////
    	// /wtp
    	//////////////////////////////////////////////////////////////////////////
    	
    	if (args[0].equalsIgnoreCase("/wtp")) {
    		// "/wtp <world> [<player>]" teleports to a world's spawn point. With no argument it
    		// only prints the usage line.
    		if (player.hasPermission("vertex.wtp")) {
    			if (args.length == 1) {
					player.sendMessage((red + "Usage: /wtp <world> [<player>]"));
    			}
	    		else if (args.length == 2) {
	    			// The world is resolved by exact name; an unknown name gets the same /wlist
	    			// hint as /wwho.
	    			World world = Bukkit.getWorld(args[1]);
	    			if (world != null) {
	    				Location loc = world.getSpawnLocation();
	    				player.teleport(loc);
	    				player.sendMessage((vertex + dark_aqua + " Teleport you to " + yellow + world.getName()));
	    				log.info("[PLAYER_COMMAND] " + player.getName() + ": /wtp " + world.getName());
	    			}
	    			else {
						player.sendMessage((red + "Error: " + yellow + args[1] + red + " is not a valid world."));
						player.sendMessage((dark_aqua + "Use " + yellow + "/wlist" + red + " for a list of worlds."));
	    			}
	    		}
	    		else if (args.length == 3) {
	    			if (player.hasPermission("vertex.wtp.other")) {
	    				// The world and the player are both looked up first. An unknown world is
	    				// reported before the player is checked, so with both wrong only the world
	    				// error appears.
	    				World world = Bukkit.getWorld(args[1]);
	    				Player other = Bukkit.getPlayer(args[2]);
		    			if (world != null) {
		    				Location loc = world.getSpawnLocation();
		    				if (other != null) {
		    					other.teleport(loc);
		    					player.sendMessage((vertex + dark_aqua + " Teleported " + yellow + other.getDisplayName() + dark_aqua + " to " + world.getName()));
			    				other.sendMessage((vertex + dark_aqua + " Teleported you to " + yellow + world.getName()));
		    					log.info("[PLAYER_COMMAND] " + player.getName() + ": /wtp " + world.getName() + " " + other.getName());
		    				}
		    				else {
		    					player.sendMessage((red + "Error: " + yellow + args[2] + red + " is not online."));
		    				}
		    			}
		    			else {
		    				player.sendMessage((red + "Error: " + yellow + args[1] + red + " is not a valid world."));
		    				player.sendMessage((dark_aqua + "Use " + yellow + "/wlist" + dark_aqua + " for a list of worlds."));
		    			}
	    			}
	    			else {
		    			player.sendMessage((red + "You don't have permission."));
	    			}
	    		}
	    		else if (args.length > 3) {
	    			player.sendMessage((red + "Error: Too many arguments."));
	    		}
	    	}
	    	else {
	    		player.sendMessage((red + "You don't have permission."));
	    	}
    		event.setCancelled(true);
    	}
    	
    	//////////////////////////////////////////////////////////////////////////
    	// /webvote
    	//////////////////////////////////////////////////////////////////////////
    	
    	if (args[0].equalsIgnoreCase("/webvote")) {
    		// Prints a fixed header and a list of voting sites to the sender. This branch writes
    		// no log entry.
    		if (player.hasPermission("vertex.webvote")) {
	    		player.sendMessage(ChatColor.GOLD + "====Vote for Stonefield!====");
	    		player.sendMessage("You may vote on the following websites every 24 hours. Each vote will reward you with a diamond and will also promote the server!");
	    		
	    		player.sendMessage(ChatColor.GREEN + "http://www.planetminecraft.com/server/stonefield-1000000/");
	    		player.sendMessage(ChatColor.GREEN + "http://minestatus.net/10000-stonefield");
	    		player.sendMessage(ChatColor.GREEN + "http://minecraft-server-list.com/server/10000/");
	    		player.sendMessage(ChatColor.GREEN + "http://mcserverlist.net/servers/000000000000000000000000");
	    		player.sendMessage(ChatColor.GREEN + "http://minecraftservers.org/server/1000");
	    		player.sendMessage(ChatColor.GREEN + "http://minecraft-mp.com/server-s1000");
	    		player.sendMessage(ChatColor.GREEN + "http://www.minecraftserverfinder.com/server.php?s=1");
	    		player.sendMessage(ChatColor.GREEN + "https://mcserverstatus.com/action/viewserver/10000");
    		}
    		else {
    			player.sendMessage((red + "You don't have permission."));
    		}
    		event.setCancelled(true);
    	}
    	
    	//////////////////////////////////////////////////////////////////////////
    	// /money
    	//////////////////////////////////////////////////////////////////////////
    	
    	if (args[0].equalsIgnoreCase("/bal") || args[0].equalsIgnoreCase("/balance") || args[0].equalsIgnoreCase("/money")) {
    		// "/bal", "/balance" and "/money" share one permission and one branch.
    		if (player.hasPermission("vertex.balance")) {
    			// The economy provider is refreshed before every balance call, so the static field
    			// reflects the current Vault registration.
    			setupEconomy();
    			if (args.length == 1) {
    				// Vault is queried by player name. The amount is printed as a raw double
    				// followed by the plural currency name; a balance of 12.5 shows as "Balance:
    				// 12.5" and then that name.
    				double bal = economy.getBalance(player.getName());
    				player.sendMessage(("Balance: " + yellow + bal + ChatColor.WHITE + " " + economy.currencyNamePlural()));
    			}
    			else if (args.length == 2) {
    				Player other = Bukkit.getPlayer(args[1]);
    				if (other != null) {
    					economy.getBalance(other.getName());
    				}
    			}
    		}
    		else {
    			player.sendMessage((red + "You don't have permission."));
    		}
    		event.setCancelled(true);
    	}

    	//////////////////////////////////////////////////////////////////////////
    	// /veffect
    	//////////////////////////////////////////////////////////////////////////
    	
    	if (args[0].equalsIgnoreCase("/veffect")) {
    		// Without an argument, only the help header line is printed.
    		if (player.hasPermission("vertex.effect")) {
    			if (args.length == 1) {
    				player.sendMessage(ChatColor.AQUA + "====Vertex Effects Help====");
    			}
    			else if (args.length == 2) {
    				// The presence of the sender's name in the map means an effect task is
    				// running. While it is, any argument other than "off" is refused with an
    				// error.
    				boolean toggle = effects.containsKey(player.getName());
    				if (toggle && !args[1].equalsIgnoreCase("off")) {
	    				player.sendMessage((red + "Error: You already have an effect enabled. Use " + yellow + "/veffect off" + red + "."));
    				}
    				else {
	    				//SMOKE
	    				if (args[1].equalsIgnoreCase("smoke")) {
	    					toggle = true;
	    		            // Starts a repeating task with no delay and a period of 10 ticks,
	    		            // which is twice a second at the usual 20 ticks per second. The
	    		            // returned id is stored under the player's name so the task can be
	    		            // cancelled later.
	    		            effects.put(player.getName(), Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new PlayerMoveThread(player), 0, 10));
	    				}
	    				//SHINE
	    				else if (args[1].equalsIgnoreCase("shine")) {
	    					toggle = true;
	    					// A final local copy fixes the sender for the anonymous task, because
	    					// the shared player field is overwritten by the next command anyone
	    					// sends.
	    					final Player effectPlayer = player;
    			            effects.put(player.getName(), Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
    			                public void run() {
    			                    try {
    			    			        World world = effectPlayer.getWorld();
    			        				Location loc = effectPlayer.getLocation();
    	    		        			// Each run plays the flame effect ten times at the
    	    		        			// player's position at that moment, with data values 0
    	    		        			// through 9.
    	    		        			for (int i=0; i<10; i++) {
    	    		        				world.playEffect(loc, Effect.MOBSPAWNER_FLAMES, i);
    	    		        			}
    	                    		}
    	                    		catch(Exception e) {
    	                    		}
    			                }
    			            }, 0L, 10L));
	    				}
	    				else if (args[1].equalsIgnoreCase("off") && toggle) {
	    					// Reached only when an effect is running. "off" with none running, or
	    					// an effect name not matched above, changes nothing and prints
	    					// nothing.
	    					toggle = false;
	    					// remove returns the stored task id, which is unboxed and handed to
	    					// the scheduler, so the map entry and the task end together.
	    					Bukkit.getServer().getScheduler().cancelTask(effects.remove(player.getName()));
	    				}
	    			}
    			}
    		}
    		else {
    			player.sendMessage((red + "You don't have permission."));
    		}
    		// As with the other commands, the event is cancelled even when the argument was not
    		// recognised.
    		event.setCancelled(true);
    	}
	}

    //an effect ends when its player leaves
    @EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
    	// Removing by name returns the stored task id, or null when the player had no effect
    	// running. The null check below skips the cancel in that case.
    	Integer task = effects.remove(event.getPlayer().getName());
    	if (task != null) {
    		Bukkit.getServer().getScheduler().cancelTask(task);
    	}
	}
}
