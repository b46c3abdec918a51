/*
 * Handles /new, which resets a player's inventory to a kit read from the plugin configuration. The
 * listener intercepts every command a player types before Bukkit dispatches it. With no argument
 * it acts on the sender, and it clears the inventory first only when new.clear-inventory is true.
 * With one player name it always clears that online player's inventory, and this needs an extra
 * permission. Each kit entry in new.items is a "material amount" string that is split on spaces
 * and turned into an ItemStack.
 */
package com.prinonex.commands;

import com.prinonex.vertex.Vertex;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class NewCommand implements Listener {

    /**
     * Set once by the constructor and used only to read the configuration on each command.
     */
    Vertex plugin;
    public NewCommand(Vertex instance) {
        plugin = instance;
    }

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        // The message is split on single spaces, so args[0] is the command word with its slash;
        // "/new Steve" gives ["/new", "Steve"], and a doubled space adds an empty token that
        // counts toward args.length.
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

        // The comparison ignores case, so "/NEW" also matches; any other command falls through
        // untouched and the event is left for other handlers.
        if(args[0].equalsIgnoreCase("/new")) {
            if (player.hasPermission("vertex.new")) {
                if (args.length == 1) {
                    Inventory inv = player.getInventory();
                    // The key is read on every use, so a reloaded config takes effect at once;
                    // when it is false or absent, kit items are added on top of what the player
                    // already holds.
                    if(plugin.getConfig().getBoolean("new.clear-inventory")) {
                        inv.clear();
                    }
                    List<String> items = plugin.getConfig().getStringList("new.items");

                    // Each entry needs a name then an amount, e.g. "DIAMOND_SWORD 1" gives one
                    // sword; an entry without a second token throws
                    // ArrayIndexOutOfBoundsException, and a non-numeric amount throws
                    // NumberFormatException before the confirmation is sent.
                    for(String s : items) {
                        int i = 0;
                        String[] str = s.split(" ");
                        // matchMaterial returns null when the name matches no material.
                        Material mat = Material.matchMaterial(str[i]);
                        i++;
                        int amount = Integer.parseInt(str[i]);
                        ItemStack t = new ItemStack(mat, amount);
                        // addItem fills free or matching slots and returns whatever did not fit;
                        // that remainder is not used here.
                        inv.addItem(t);
                        i++;

                    }
                    player.sendMessage(vertex + dark_aqua + " Your inventory has been reset.");
                    log.info("[PLAYER_COMMAND] " + player.getName() + ": /new");
                } else if (args.length == 2) {
                    // Targeting another player requires vertex.new.other on top of vertex.new.
                    if (player.hasPermission("vertex.new.other")) {
                        // Returns null when no online player matches the name, which leads to the
                        // "not online" branch.
                        Player other = Bukkit.getPlayer(args[1]);
                        if (other != null) {
                            PlayerInventory inventory = other.getPlayer().getInventory();
                            // Unlike the self reset, the target's inventory is cleared regardless
                            // of new.clear-inventory.
                            inventory.clear();

                            List<String> items = plugin.getConfig().getStringList("new.items");

                            for(String s : items) {
                                int i = 0;
                                String[] str = s.split(" ");
                                Material mat = Material.matchMaterial(str[i]);
                                i++;
                                int amount = Integer.parseInt(str[i]);
                                ItemStack t = new ItemStack(mat, amount);
                                inventory.addItem(t);
                                i++;

                            }
                            other.sendMessage(vertex + dark_aqua + " Your inventory has been reset.");
                            player.sendMessage(vertex + yellow + other.getDisplayName() + "'s " + dark_aqua + "inventory has been reset.");
                            log.info("[PLAYER_COMMAND] " + player.getName() + ": /new " +
                                    other.getName());
                        } else {
                            player.sendMessage(red + "Error: " + yellow + args[1] + red + " is not online.");
                        }
                    } else {
                        player.sendMessage(red + "You don't have permission.");
                    }
                } else if (args.length > 2) {
                    player.sendMessage(red + "Error: Too many arguments.");
                }
            } else {
                player.sendMessage(red + "You don't have permission.");
            }
            // The command is cancelled for every /new outcome, permission refusals included, so no
            // other handler processes it.
            event.setCancelled(true);
        }
    }
}
