/*
 * Implements /pay <player> <amount>, which moves money between accounts through Vault's Economy
 * service. The service is looked up from Bukkit's services manager just before each transfer. The
 * amount is parsed as a double and must be positive and finite, and the payer's balance is checked
 * before anything moves. A successful withdrawal is required before the deposit is made. An online
 * recipient is paid by player name and notified; an offline recipient is paid by the account name
 * as typed, but only if the economy has that account.
 */
package com.prinonex.commands;

import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.RegisteredServiceProvider;

public class Pay implements Listener {

    /**
     * The field is static and shared by every Pay instance; each setupEconomy call that finds a
     * provider overwrites it, and it keeps its last value when none is registered.
     */
    public static Economy economy = null;
    /**
     * Returns whether an Economy provider is held after the lookup; the callers here ignore the
     * result and use the field directly.
     */
    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        if(economyProvider != null) {
            economy = economyProvider.getProvider();
        }
        return (economy != null);
    }

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        String[] args = event.getMessage().split(" ");
        Player player = event.getPlayer();
        Logger log = Logger.getLogger("Minecraft");
        String vertex = ChatColor.BLACK + "[" + ChatColor.GOLD + "Vertex" + ChatColor.BLACK + "]";
        ChatColor red = ChatColor.RED;
        ChatColor dark_aqua = ChatColor.DARK_AQUA;
        ChatColor yellow = ChatColor.YELLOW;
        ChatColor blue = ChatColor.BLUE;
        ChatColor green = ChatColor.GREEN;
        ChatColor aqua = ChatColor.AQUA;
        ChatColor white = ChatColor.WHITE;
        ChatColor gold = ChatColor.GOLD;

        if(args[0].equalsIgnoreCase("/pay")) {
            if(player.hasPermission("vertex.pay")) {
                // Both "/pay" and "/pay name" get the usage line, while four or more words fall
                // through with no message and the event is still cancelled.
                if(args.length <= 2) {
                    player.sendMessage(red + "Error: Usage /pay <player> <amount>");
                } else if(args.length == 3) {
                    // The player is resolved before the amount is parsed, and a null result later
                    // selects the offline-account branch.
                    Player other = Bukkit.getServer().getPlayer(args[1]);

                    try {
                        // parseDouble accepts forms such as "1e3" (1000.0) and "NaN"; text it
                        // cannot parse goes to the catch below.
                        double amount = Double.parseDouble(args[2]);

                        // The negated comparison also rejects NaN, since NaN > 0 is false, so
                        // "-5", "0" and "NaN" all get this message; "Infinity" parses successfully
                        // and is caught by isInfinite.
                        if(!(amount > 0) || Double.isInfinite(amount)) {
                            player.sendMessage(red + "Error: The amount must be a positive number.");
                        } else if(other != null) {
                            setupEconomy();
                            // Checking the balance first refuses an overdraft before any
                            // withdrawal is attempted.
                            if(!economy.has(player.getName(), amount)) {
                                player.sendMessage(red + "Error: You do not have enough money.");
                            } else {
                                EconomyResponse withdrawal = economy.withdrawPlayer(player.getName(), amount);
                                // The recipient is credited only after the payer's withdrawal
                                // reports success, so a failed debit never creates money.
                                if(withdrawal != null && withdrawal.transactionSuccess()) {
                                    economy.depositPlayer(other.getName(), amount);
                                    // The amount prints as a double, so paying 5 shows "5.0".
                                    player.sendMessage(green + "" + amount + ChatColor.WHITE + " has been sent to " + yellow + other.getDisplayName());
                                    other.sendMessage("You recieved " + green + amount + ChatColor.WHITE + " from " + yellow + player.getDisplayName());
                                } else {
                                    player.sendMessage(red + "Error: You do not have enough money.");
                                }
                            }
                        } else {
                            setupEconomy();
                            // Recipient is offline: pay by account name
                            if(economy.hasAccount(args[1])) {
                                if(!economy.has(player.getName(), amount)) {
                                    player.sendMessage(red + "Error: You do not have enough money.");
                                } else {
                                    EconomyResponse withdrawal = economy.withdrawPlayer(player.getName(), amount);
                                    if(withdrawal != null && withdrawal.transactionSuccess()) {
                                        economy.depositPlayer(args[1], amount);
                                        player.sendMessage(green + "" + amount + " has been sent to " + yellow + args[1]);
                                    } else {
                                        player.sendMessage(red + "Error: You do not have enough money.");
                                    }
                                }
                            } else {
                                player.sendMessage(red + "Error: " + yellow + args[1] + red + " does not have an account.");
                            }
                        }
                    } catch(NumberFormatException e) {
                        e.printStackTrace();
                        player.sendMessage(red + "Error: Please use numbers only for the amount.");
                    }
                }
            } else {
                player.sendMessage(red + "You don't have permission.");
            }
            event.setCancelled(true);
        }

    }
}
