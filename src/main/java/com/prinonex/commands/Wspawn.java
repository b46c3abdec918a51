/*
 * Handles the /wspawn chat command, which teleports a player to the spawn location of the world
 * they are currently in. With no argument the sender is moved. With one player name, a sender who
 * also holds vertex.wspawn.other moves that online player to the spawn of the target's own world,
 * and both players are told. Successful uses are logged, and every matched /wspawn is cancelled so
 * the server does not dispatch it further.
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

public class Wspawn implements Listener {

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

        // The label comparison ignores case, so /WSPAWN matches too; any other command passes
        // through untouched and uncancelled.
        if(args[0].equalsIgnoreCase("/wspawn")) {

            if(player.hasPermission("vertex.wspawn")) {
                if(args.length == 1) {
                    World world = player.getWorld();
                    Location spawn = world.getSpawnLocation();

                    player.teleport(spawn);
                    player.sendMessage(vertex + dark_aqua + " Teleported you to " + yellow + world.getName() +
                            dark_aqua + " spawn.");
                    log.info("[PLAYER_COMMAND] " + player.getName() + ": /wspawn");
                } else if(args.length == 2) {

                    // This permission is needed on top of vertex.wspawn, which the outer branch
                    // already required.
                    if(player.hasPermission("vertex.wspawn.other")) {
                        // Bukkit.getPlayer looks up an online player by name and gives null when
                        // none matches, which the next check turns into a "not online" reply.
                        Player other = Bukkit.getPlayer(args[1]);

                        if(other != null) {
                            // The target's own world is used, not the sender's, so the target may
                            // land at a different world's spawn than the one the sender is in.
                            World world = other.getWorld();
                            Location spawn = world.getSpawnLocation();

                            other.teleport(spawn);
                            other.sendMessage(vertex + dark_aqua + " Teleported you to " + yellow +
                                    world.getName() + dark_aqua + " spawn.");
                            player.sendMessage(vertex + dark_aqua + "Teleported " + yellow + other.getDisplayName() +
                                    dark_aqua + " to " + yellow + world.getName() + dark_aqua + " spawn.");
                            log.info("[PLAYER_COMMAND] " + player.getName() + ": /wspawn " + other.getName());
                        } else {
                            player.sendMessage(red + "Error " + yellow + args[1] + red + " is not online.");
                        }
                    } else {
                        player.sendMessage(red + "You don't have permission.");
                    }

                } else if(args.length > 2) {
                    // Three or more elements, e.g. "/wspawn Steve extra", are refused without any
                    // teleport.
                    player.sendMessage(red + "Error: Too many arguments.");
                }
            } else {
                player.sendMessage(red + "You don't have permission.");
            }
            // Cancelling happens for every outcome inside this branch, including permission and
            // argument errors.
            command.setCancelled(true);
        }

    }
}
