/*
 * Shows a configured rank list for /ranks. It sends a heading from ranks-data.message followed by
 * one chat line per entry in ranks-data.ranks, each with & colour codes translated. Players
 * lacking vertex.ranks get a refusal instead, and every /ranks is cancelled so it goes no further.
 */
package com.prinonex.commands;

import com.prinonex.vertex.Vertex;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Ranks implements Listener {
    Vertex plugin;
    public Ranks(Vertex instance) {
            plugin = instance;
    }

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        String[] args = event.getMessage().split(" ");
        Player player = event.getPlayer();
        Logger log = Logger.getLogger("Minecraft");
        String vertex = ChatColor.BLACK + "[" + ChatColor.GOLD + "Vertex" + ChatColor.BLACK +
                "]";
        ChatColor red = ChatColor.RED;
        ChatColor dark_aqua = ChatColor.DARK_AQUA;
        ChatColor yellow = ChatColor.YELLOW;
        ChatColor blue = ChatColor.BLUE;
        ChatColor green = ChatColor.GREEN;
        ChatColor aqua = ChatColor.AQUA;
        ChatColor white = ChatColor.WHITE;
        ChatColor gold = ChatColor.GOLD;

        if(args[0].equalsIgnoreCase("/ranks")) {
            if(player.hasPermission("vertex.ranks")) {
                // getStringList returns an empty list when the key is missing, and then only the
                // heading is sent.
                List<String> ranks = plugin.getConfig().getStringList("ranks-data.ranks");
                String msg = plugin.getConfig().getString("ranks-data.message");
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
                // Entries are sent in list order, one message each, so a rank line that is too
                // long wraps on its own rather than merging with the next.
                for(String s : ranks) {
                   player.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
                }
                // Only successful uses are logged, and each log line carries the sender's name.
                log.info("[PLAYER_COMMAND] " + player.getName() + ": /ranks");
            } else {
                player.sendMessage(red + "You don't have permission.");
            }
            event.setCancelled(true);
        }
    }
}
