/*
 * Replies to a configurable command with the configured message promotion-data.message, after
 * translating & colour codes. The command is named by promotion-data.command and is stored without
 * its slash. The vertex.promotion permission gates the reply; the matched command is cancelled
 * either way, and a successful use is logged.
 */
package com.prinonex.commands;

import com.prinonex.vertex.Vertex;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Regular implements Listener {
    Vertex plugin;
    public Regular(Vertex instance) {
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

        // The command name is re-read from config on every event, and any arguments after it are
        // ignored.
        if(args[0].equalsIgnoreCase("/" + plugin.getConfig().getString("promotion-data.command"))) {
            if(player.hasPermission("vertex.promotion")) {
                String msg = plugin.getConfig().getString("promotion-data.message");
                // A code such as "&a" turns the text after it green; a message with no & codes is
                // sent unchanged.
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
                // The log records the configured command name rather than the typed text, so
                // "/PROMO" and "/promo" log the same.
                log.info("[PLAYER_COMMAND] " + player.getName() + ": /" + plugin.getConfig().getString("promotion-data.command"));
            } else {
                player.sendMessage(red + "You don't have permission.");
            }
            event.setCancelled(true);
        }
    }
}
