/*
 * Answers a configurable command by sending two configured lines, owner-data.message and
 * owner-data.owners, with & colour codes translated. The command name comes from
 * owner-data.command and is stored without its slash. Only players holding vertex.owners get the
 * lines; everyone else gets a refusal, and the matched command is cancelled either way.
 */
package com.prinonex.commands;

import com.prinonex.vertex.Vertex;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Owners implements Listener {

    Vertex plugin;
    public Owners(Vertex instance) {
        plugin = instance;
    }

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        String[] args = event.getMessage().split(" ");
        Player player = event.getPlayer();
        Logger log = Logger.getLogger("Minecraft");
        ChatColor red = ChatColor.RED;

        // The command name is read from config for every typed command, so renaming it in config
        // and reloading changes the trigger; any words after it are ignored.
        if(args[0].equalsIgnoreCase("/" + plugin.getConfig().getString("owner-data.command"))) {
            if(player.hasPermission("vertex.owners")) {
                String msg = plugin.getConfig().getString("owner-data.message");
                String owners = plugin.getConfig().getString("owner-data.owners");
                // '&' followed by a colour code, as in "&6", becomes the section-sign form that
                // Minecraft renders as colour.
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&',owners));
                log.info("[PLAYER_COMMAND] " + player.getName() + ": /" + plugin.getConfig().getString("owner-data.command"));
            } else {
                player.sendMessage(red + "You don't have permission.");
            }
            event.setCancelled(true);
        }
    }
}
