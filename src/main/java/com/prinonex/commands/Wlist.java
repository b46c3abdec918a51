/*
 * Handles the /wlist chat command before the server dispatches it. A player holding vertex.wlist
 * who gives no extra arguments gets a green header naming the server, then one comma-separated
 * line of every loaded world's name, and the use is logged. Every matching /wlist is cancelled
 * afterwards, whether it succeeded, lacked permission or had too many arguments.
 */
package com.prinonex.commands;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Wlist implements Listener {

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent command) {
        String message = command.getMessage();

        // Splitting on single spaces leaves the label, slash included, in args[0]; a trailing
        // space adds no element, so "/wlist " still has length 1.
        String[] args = message.split(" ");
        Player player = command.getPlayer();
        Logger log = Logger.getLogger("Minecraft");

        //colors
        ChatColor red = ChatColor.RED;
        ChatColor green = ChatColor.GREEN;

        if(args[0].equalsIgnoreCase("/wlist")) {
            if(player.hasPermission("vertex.wlist")) {
                if(args.length == 1) {
                    List<World> worldsList = Bukkit.getWorlds();
                    boolean first = true;
                    String output = "";
                    // The first flag puts ", " only between names: worlds world and world_nether
                    // give "world, world_nether", and no worlds give an empty line.
                    for(World worlds : worldsList) {
                        if(!first) {
                            output += ", ";
                        } else {
                            first = false;
                        }
                        output += 
                                worlds.getName();
                    }
                    player.sendMessage(green + "Current worlds on " + Bukkit.getServerName());
                    player.sendMessage(output);
                    log.info("[PLAYER_COMMAND] " + player.getName() + ": /wlist");
                } else if(args.length > 1) {
                    player.sendMessage(red + "Error: Too many arguments.");
                }
            } else {
                player.sendMessage(red + "You don't have permission.");
            }
            command.setCancelled(true);
        }

    }
}
