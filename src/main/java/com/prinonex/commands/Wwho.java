/*
 * Handles the /wwho chat command, which lists and counts the players in the sender's current
 * world, or in a world named by one argument. Every player in the world's list goes through the
 * same filter. Entries with NPC metadata are dropped, and the Essentials plugin is asked about
 * each remaining player's hidden and AFK state, with prefixes for those states read from this
 * plugin's configuration under player-list. Senders without vertex.list.hidden neither see nor
 * count hidden players, while senders with it see them marked. Essentials is fetched through
 * loadEss before each lookup, and every matched /wwho is cancelled.
 */
package com.prinonex.commands;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;
import com.prinonex.vertex.Vertex;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.Plugin;

@SuppressWarnings("deprecation")
public class Wwho implements Listener {

    /**
     * Holds the Essentials plugin once loadEss has found it; it keeps its previous value,
     * initially null, when no plugin of that type is registered under the name Essentials.
     */
    protected Essentials ess;
    /**
     * The owning plugin, supplied through the constructor and used only to read the prefix strings
     * from its configuration.
     */
    Vertex plugin;
    
    /**
     * Looks the plugin up by name through the plugin manager and casts it only after the
     * instanceof check, so a different plugin registered under that name is ignored.
     */
    public void loadEss() {
        Plugin essPlugin = Bukkit.getPluginManager().getPlugin("Essentials");
        if(essPlugin != null && essPlugin instanceof Essentials) {
            ess = (Essentials)essPlugin;
        }
    }
    
    public Wwho(Vertex instance) {
        plugin = instance;
    }
    
    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent command) {
        String message = command.getMessage();

        String[] args = message.split(" ");
        Player player = command.getPlayer();
        Logger log = Logger.getLogger("Minecraft");

        //prefix & colors
        String vertex = ChatColor.BLACK + "[" + ChatColor.GOLD + "Vertex" + ChatColor.BLACK + "]";
        ChatColor red = ChatColor.RED;
        ChatColor dark_aqua = ChatColor.DARK_AQUA;
        ChatColor yellow = ChatColor.YELLOW;
        ChatColor blue = ChatColor.BLUE;
        ChatColor green = ChatColor.GREEN;
        ChatColor aqua = ChatColor.AQUA;
        ChatColor white = ChatColor.WHITE;
        ChatColor gold = ChatColor.GOLD;

        if(args[0].equalsIgnoreCase("/wwho")) {
            if(player.hasPermission("vertex.wwho")) {
                if(args.length == 1) {
                    World world = player.getWorld();
                    String worldStr = world.getName();
                    // The count starts at the full size of the world's player list and drops by
                    // one for each entry left out, so it ends equal to the number of names shown.
                    int wPlayers = world.getPlayers().size();
                    List<Player> wPlayerList = world.getPlayers();
                    String output = "";
                    boolean first = true;
                    for(Player wPlayer : wPlayerList) {
                        // Entries carrying NPC metadata are treated as non-players: they are
                        // neither listed nor counted.
                        boolean citizenCheck = wPlayer.hasMetadata("NPC");
                        if(!citizenCheck) {
                            // Without vertex.list.hidden, the sender sees only users that
                            // Essentials does not report as hidden; each hidden one lowers the
                            // count instead.
                            if(!player.hasPermission("vertex.list.hidden")) {

                                // loadEss runs again for each listed player, so ess reflects the
                                // plugin manager at the time of every lookup.
                                loadEss();
                                User user = ess.getUser(wPlayer);
                                if(!user.isHidden()) {
                                    // The first flag puts ", " only between names, so the list has
                                    // no leading separator even when earlier entries were skipped.
                                    if(!first) {
                                        output += ", ";
                                    } else {
                                        first = false;
                                    }
                                    // The AFK prefix from player-list.afk-prefix goes right before
                                    // the name after its '&' colour codes are translated, e.g.
                                    // "&7[AFK] " becomes a grey "[AFK] ".
                                    if(user.isAfk()) {
                                        output += 
                                                ChatColor.translateAlternateColorCodes('&', 
                                                        plugin.getConfig().getString("player-list.afk-prefix"));

                                    }
                                    output += 
                                            wPlayer.getDisplayName();
                                } else {
                                    wPlayers--;
                                }

                            } else {
                                // Senders holding vertex.list.hidden see every non-NPC player, and
                                // hidden ones are marked by the player-list.hidden-prefix value,
                                // placed after any AFK prefix.
                                if(!first) {
                                    output += ", ";
                                } else {
                                    first = false;
                                }
                                loadEss();
                                User user = ess.getUser(wPlayer);
                                if(user.isAfk()) {
                                    output += 
                                            ChatColor.translateAlternateColorCodes('&', 
                                                    plugin.getConfig().getString("player-list.afk-prefix"));
                                }
                                if(user.isHidden()) {
                                    output += 
                                            ChatColor.translateAlternateColorCodes('&', 
                                                    plugin.getConfig().getString("player-list.hidden-prefix"));
                                }
                                output += 
                                        wPlayer.getDisplayName();
                            }
                        } else {
                            wPlayers--;
                        }
                    }
                    // Worked count: a world with five entries, one of them an NPC and one a hidden
                    // user, viewed without vertex.list.hidden, reports 3 players and lists three
                    // names.
                    player.sendMessage(green + "There are currently " + red + wPlayers + green + " player(s) in " + red
                            + worldStr);
                    player.sendMessage(output);
                    log.info("[PLAYER_COMMAND] " + player.getName() + ": /wwho");
                } else if(args.length == 2) {
                    // Bukkit.getWorld returns null for an unknown name, which is answered below
                    // with a pointer to /wlist.
                    World world = Bukkit.getWorld(args[1]);
                    if(world != null) {
                        String worldStr = world.getName();
                        int wPlayers = world.getPlayers().size();
                        List<Player> wPlayerList = world.getPlayers();
                        String output = "";
                        boolean first = true;
                        for(Player wPlayer : wPlayerList) {
                            // NPC entries are skipped early here, with the same effect on the
                            // count and the list as in the branch above.
                            if(wPlayer.hasMetadata("NPC")) {
                                wPlayers--;
                                continue;
                            }
                            if(!player.hasPermission("vertex.list.hidden")) {

                                loadEss();
                                User user = ess.getUser(wPlayer);
                                if(!user.isHidden()) {
                                    if(!first) {
                                        output += ", ";
                                    } else {
                                        first = false;
                                    }
                                    if(user.isAfk()) {
                                        output += 
                                                ChatColor.translateAlternateColorCodes('&', 
                                                        plugin.getConfig().getString("player-list.afk-prefix")
                                                        );
                                        // ChatColor.WHITE is appended after the prefix so the
                                        // display name that follows starts in white.
                                        output += ChatColor.WHITE;
                                    }
                                    if(user.isHidden()) {
                                        output +=
                                                ChatColor.translateAlternateColorCodes('&', 
                                                        plugin.getConfig().getString("player-list.hidden-prefix")
                                                        );
                                        output += ChatColor.WHITE;
                                    }
                                    output += 
                                            wPlayer.getDisplayName();
                                } else {
                                    wPlayers--;
                                }

                            } else {
                                // With vertex.list.hidden, every non-NPC player is listed and
                                // counted, as in the first branch.
                                if(!first) {
                                    output += ", ";
                                } else {
                                    first = false;
                                }
                                loadEss();
                                User user = ess.getUser(wPlayer);
                                if(user.isAfk()) {
                                    output += 
                                            ChatColor.translateAlternateColorCodes('&', 
                                                    plugin.getConfig().getString("player-list.afk-prefix")
                                                    );
                                    output += ChatColor.WHITE;
                                }
                                if(user.isHidden()) {
                                    output +=
                                            ChatColor.translateAlternateColorCodes('&', 
                                                    plugin.getConfig().getString("player-list.hidden-prefix")
                                                    );
                                }
                                output += 
                                        wPlayer.getDisplayName();
                            }
                        }
                        player.sendMessage(green + "There are currently " + red + wPlayers + green + " player(s) in " + red
                                + worldStr);
                        player.sendMessage(output);
                        log.info("[PLAYER_COMMAND] " + player.getName() + ": /wwho " + world.getName());
                    } else {
                        // An unknown world name gets an error and a hint to use /wlist, and
                        // nothing is logged.
                        player.sendMessage(red + "Error: " + yellow + args[1] + red + " does not exist.");
                        player.sendMessage(dark_aqua + "Use " + yellow + "/wlist" + dark_aqua + " for a list of worlds.");
                    }
                } else if(args.length > 2) {
                    // Any third element, such as "/wwho world extra", is refused and no list is
                    // sent.
                    player.sendMessage(red + " Error: Too many arguments.");
                }
            } else {
                player.sendMessage(red + "You don't have permission.");
            }
            // Cancellation covers every outcome inside this branch, so the server never also
            // dispatches /wwho itself.
            command.setCancelled(true);
        }
    }
}
