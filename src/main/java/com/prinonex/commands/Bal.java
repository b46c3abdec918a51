/*
 * Answers "/bal", "/balance" and "/money" by reading balances through the Vault Economy provider
 * registered with the server's services manager, then cancels the event so nothing else processes
 * the command. With no argument it shows the sender's own balance. With one name it shows an
 * online player's balance, or, for a name with no online match, looks up an account by the name as
 * typed.
 */
package com.prinonex.commands;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.RegisteredServiceProvider;

public class Bal implements Listener {
	/**
	 * Static, so one provider is shared by every Bal instance; it stays null until setupEconomy
	 * finds a registration.
	 */
	public static Economy economy = null;
	/**
	 * Reports whether a provider is now held; if no registration exists, economy keeps its earlier
	 * value.
	 */
	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer()
				.getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}
		return economy != null;
	}
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event){
        String[] args = event.getMessage().split(" ");
        Player player = event.getPlayer();
    	String vertex = ChatColor.BLACK + "[" + ChatColor.GOLD + "Vertex" + ChatColor.BLACK + "]";
    	ChatColor red = ChatColor.RED;
    	ChatColor dark_aqua = ChatColor.DARK_AQUA;
    	ChatColor yellow = ChatColor.YELLOW;
    	ChatColor blue = ChatColor.BLUE;
    	ChatColor green = ChatColor.GREEN;
    	ChatColor aqua = ChatColor.AQUA;
    	ChatColor white = ChatColor.WHITE;
    	ChatColor gold = ChatColor.GOLD;
    	if (args[0].equalsIgnoreCase("/bal") || args[0].equalsIgnoreCase("/balance") || args[0].equalsIgnoreCase("/money")) {
    		if (player.hasPermission("vertex.balance")) {
    			// Run on every use, so a provider registered after startup is still picked up; the
    			// returned flag is not checked here.
    			setupEconomy();
    			if (args.length == 1) {
    				// Balances are looked up by player name, and the value is printed as a raw
    				// double followed by the currency's plural name.
    				double bal = economy.getBalance(player.getName());
    				player.sendMessage("Balance: " + yellow + bal + ChatColor.WHITE + " " + economy.currencyNamePlural());
    			} else if (args.length == 2) {
    				if (player.hasPermission("vertex.balance.other")) {
    					Player other = Bukkit.getPlayer(args[1]);
    					if (other != null) {
    						// An online match is read under that player's real name, which may
    						// differ from the typed text.
    						Double balOther = economy.getBalance(other.getName());
    						player.sendMessage(other.getDisplayName() + " Balance: " + yellow + balOther + ChatColor.WHITE + " " + economy.currencyNamePlural());
    					} else if (economy.hasAccount(args[1])) {
    						Double balOffline = economy.getBalance(args[1]);
    						player.sendMessage(args[1] + " Balance: " + yellow + balOffline + ChatColor.WHITE + " " + economy.currencyNamePlural());
    					} else {
    						player.sendMessage(red + "Error: " + yellow + args[1] + red + " does not have an account.");
    					}
    				} else {
    					player.sendMessage(red + "You don't have permission.");
    				}
    			}
    		} else {
    			player.sendMessage(red + "You don't have permission.");
    		}
    		// Cancels for every matching command word, including when three or more words are
    		// given and no reply is sent.
    		event.setCancelled(true);
    	}
	}
}
