/*
 * Handles the /wtp chat command, which moves a player to the spawn location of the world named by
 * the first argument. With one argument the sender is moved. A second argument names an online
 * player to move instead, which also needs vertex.wtp.other. Unknown worlds get a hint to use
 * /wlist, and every matched /wtp is cancelled after its reply so the server does not dispatch it.
 */
package com.prinonex.commands;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Wtp implements Listener {

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent command) {

        String message = command.getMessage();

        // Because the split is on single spaces, doubled spaces produce empty arguments: "/wtp
        // world" splits into three elements with an empty world name.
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

        if (args[0].equalsIgnoreCase("/wtp")) {
            if (player.hasPermission("vertex.wtp")) {
                // With no world given, only the usage text is sent, and the event is still
                // cancelled below.
                if(args.length == 1) {
                    player.sendMessage(red + "Usage: /wtp <world> [<player>]");
                } else if(args.length == 2) {
                    // Bukkit.getWorld looks up a loaded world by its name and gives null when none
                    // matches.
                    World world = Bukkit.getWorld(args[1]);

                    if(world != null) {
                        Location loc = world.getSpawnLocation();

                        // The destination is the world's spawn location, never coordinates taken
                        // from the command.
                        player.teleport(loc);
                        player.sendMessage(vertex + dark_aqua + " Teleport you to " + yellow + world.getName());
                        log.info("[PLAYER_COMMAND] " + player.getName() + ": /wtp " + world.getName());

                    } else {
                        player.sendMessage(red + "Error: " + yellow + args[1] + red + " is not a valid world." );
                        player.sendMessage(dark_aqua + "Use " + yellow + "/wlist" + red + " for a list of worlds.");
                    }
                } else if(args.length == 3) {
                    if(player.hasPermission("vertex.wtp.other")) {
                        // Both lookups run before either is checked, and the world is tested
                        // first: "/wtp nowhere ghost" reports the invalid world and never mentions
                        // the player.
                        World world = Bukkit.getWorld(args[1]);
                        Player other = Bukkit.getPlayer(args[2]);

                        if(world != null) {
                            Location loc = world.getSpawnLocation();

                            if(other != null) {
                                other.teleport(loc);
                                player.sendMessage(vertex + dark_aqua + " Teleported " + yellow + other.getDisplayName() + dark_aqua + " to " + world.getName());
                                other.sendMessage(vertex + dark_aqua + " Teleported you to " + yellow + world.getName());
                                log.info("[PLAYER_COMMAND] " + player.getName() + ": /wtp " + world.getName() + " " + other.getName());
                            } else {
                                player.sendMessage(red + "Error: " + yellow + args[2] + red + " is not online.");
                            }

                        } else {
                            player.sendMessage(red + "Error: " + yellow + args[1] + red + " is not a valid world.");
                            player.sendMessage(dark_aqua + "Use " + yellow + "/wlist" + dark_aqua + " for a list of worlds." );
                        }
                    } else {
                        player.sendMessage(red + "You don't have permission.");
                    }
                } else if(args.length > 3) {
                    // Four or more elements, e.g. "/wtp world Steve extra", are rejected without
                    // any teleport.
                    player.sendMessage(red + "Error: Too many arguments.");
                }
            } else {
                player.sendMessage(red + "You don't have permission.");
            }
            // Cancellation covers every reply in this branch, so the server never also runs its
            // own handling of /wtp.
            command.setCancelled(true);
        }

    }
}
