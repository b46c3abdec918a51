/*
 * Bukkit plugin entry point that sets up command listeners, usage statistics and update checks
 * from config.yml. On enable it writes the default config if none exists, then registers every
 * listener and counts them. Depending on config flags, it starts metrics and an automatic update.
 * Player joins are screened for slashes in the name. Players with the update-info permission get a
 * check-only update query whose result is stored in shared static fields. Any other class can
 * trigger a forced download through updatePlugin.
 */
package com.prinonex.vertex;

import com.prinonex.commands.Adventure;
import com.prinonex.commands.Bal;
import com.prinonex.commands.Creative;
import com.prinonex.commands.Help;
import com.prinonex.commands.ListCommand;
import com.prinonex.commands.NewCommand;
import com.prinonex.commands.Owners;
import com.prinonex.commands.Pay;
import com.prinonex.commands.Ranks;
import com.prinonex.commands.Regular;
import com.prinonex.commands.Survival;
import com.prinonex.commands.Website;
import com.prinonex.commands.Who;
import com.prinonex.commands.Wlist;
import com.prinonex.commands.Wspawn;
import com.prinonex.commands.Wtp;
import com.prinonex.commands.Wwho;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import net.h31ix.updater.Updater;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class Vertex extends JavaPlugin implements Listener {
	
	/**
	 * Listener objects are built during construction, before onEnable, and only start receiving
	 * events once registerEvents hands them to the plugin manager.
	 */
	Help help = new Help(this);
	NewCommand newCommand = new NewCommand(this);
	Creative creative = new Creative(this);
	Survival survival = new Survival(this);
	Who who = new Who(this);
	ListCommand listCommand = new ListCommand(this);
	Wwho wwho = new Wwho(this);
	Wlist wlist = new Wlist();
	Wspawn wspawn = new Wspawn();
	Wtp wtp = new Wtp();
	Bal bal = new Bal();
	Pay pay = new Pay();
	Website website = new Website(this);
	Regular regular = new Regular(this);
	Ranks ranks = new Ranks(this);
	Owners owners = new Owners(this);
	Adventure adventure = new Adventure(this);
	
	
	/**
	 * Counts the listeners registerEvents registers; one call raises it from 0 to 18. It is never
	 * reset, so a second call would double-register and report 36.
	 */
	int cmdInt = 0;
	
	/**
	 * The three static fields hold the result of the most recent join-time update check and are
	 * overwritten by each check.
	 */
	public static boolean update = false;
	public static String name = "";
	public static long size = 0;
	
	public Logger log = Logger.getLogger("Minecraft");
	
	Vertex p;
	
	@Override
	public void onEnable() {
		
		PluginDescriptionFile pdfFile = this.getDescription();
		
		// Runs before the mcstats and auto-update flags are read below, so a missing file is
		// written out first.
		createConfig();
		
		log.info("[Vertex] Registering events ...");
		registerEvents();
		log.info("[Vertex] Registered " + cmdInt + " commands.");
		
		if(this.getConfig().getBoolean("mcstats") == true) {
			try {
			    Metrics metrics = new Metrics(this);
			    metrics.start();
			    log.info("[Vertex] Info submitted to mcstats.org");
			} catch (IOException e) {
				log.severe("Vertex failed to submit stats...");
			}
		} else {
			log.info("[Vertex] Data was not sent to mcstats.org");
		}
		
		if(this.getConfig().getBoolean("auto-update.self-update") == true) {
			log.info("[Vertex] Self-Update enabled. Will check for updates.");
			// DEFAULT mode checks the version and downloads if newer; the Updater instance is
			// discarded, so its result is not inspected here.
			new Updater(this, "vertex", this.getFile(), Updater.UpdateType.DEFAULT, false);
		}
		
		log.info(pdfFile.getName() + " version " + pdfFile.getVersion() + " is now enabled.");
	}
	
	@EventHandler(priority=EventPriority.LOWEST)
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		
		//Auto-Kick players with illegal signs in their name.
		if(player.getName().contains("/") || player.getName().contains("\\")) {
			// kickPlayer does not end this method, so the update check below still runs for a
			// kicked player who holds the permission.
			player.kickPlayer("Your name contains illegal characters | Stonegate Security");
		}
		
		if(player.hasPermission("vertex.update.info")) {			
			// With self-update on, onEnable already handled updating, so no check is repeated per
			// join.
			if(this.getConfig().getBoolean("auto-update.self-update") == true) {
				//Self-Update is true, so we don't need to check again.
				return;
			}
			
			if(this.getConfig().getBoolean("auto-update.command-confirm") == false) {
				//Hide the "An update is available" messages from log-ons.
				return;
			}
			
			Updater updater = new Updater(this, "vertex", this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
			
			// Only UPDATE_AVAILABLE sets the flag; any other result clears it, while name and size
			// are still overwritten with whatever the Updater reports.
			Vertex.update = (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE);
	        Vertex.name = updater.getLatestVersionString();
	        Vertex.size = updater.getFileSize();
			
			if(Vertex.update) {
				// For example, version string "v2" with size 1024 prints "An update is available:
				// v2(1024 bytes)", with no space before the parenthesis.
				player.sendMessage(ChatColor.YELLOW + "An update is available: " + Vertex.name + "(" + Vertex.size + " bytes)");
				player.sendMessage(ChatColor.YELLOW + "Type " + ChatColor.WHITE + "/vx update" + ChatColor.YELLOW + " to update.");
			}
		}
	}
	
	public void updatePlugin() {
		// NO_VERSION_CHECK downloads regardless of the installed version.
		new Updater(this, "vertex", this.getFile(), Updater.UpdateType.NO_VERSION_CHECK, true);
	}
	
	//Register events in on-enable.
	public void registerEvents() {
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(this.help, this);
		cmdInt++;
		pm.registerEvents(newCommand, this);
		cmdInt++;
		pm.registerEvents(creative, this);
		cmdInt++;
		pm.registerEvents(survival, this);
		cmdInt++;
		pm.registerEvents(this.who, this);
		cmdInt++;
		pm.registerEvents(this.listCommand, this);
		cmdInt++;
		pm.registerEvents(this.wwho, this);
		cmdInt++;
		pm.registerEvents(this.wlist, this);
		cmdInt++;
		pm.registerEvents(this.wspawn, this);
		cmdInt++;
		pm.registerEvents(this.wtp, this);
		cmdInt++;
		pm.registerEvents(this.website, this);
		cmdInt++;
		pm.registerEvents(this.regular, this);
		cmdInt++;
		pm.registerEvents(this.ranks, this);
		cmdInt++;
		pm.registerEvents(this.owners, this);
		cmdInt++;
		pm.registerEvents(this.adventure, this);
		cmdInt++;
		pm.registerEvents(this.bal, this);
		cmdInt++;
		pm.registerEvents(this.pay, this);
		cmdInt++;
		// A fresh CommandListener is created on each call and is counted like the field listeners.
		pm.registerEvents(new CommandListener(this), this);
		cmdInt++;
		// The plugin itself is registered so onPlayerJoin fires, but it is deliberately left out
		// of cmdInt.
		pm.registerEvents(this, this);
	}
	
	public void createConfig() {
		File file = new File(this.getDataFolder() + File.separator + "config.yml");
		if(!file.exists()) {
			log.info("[Vertex] Creating default config file ...");
			// saveDefaultConfig runs only when the file is absent, so an existing config.yml is
			// left as is.
			this.saveDefaultConfig();
			log.info("[Vertex] Config created successfully!");
		}
	}
	
	@Override
	public void onDisable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		log.info(pdfFile.getName() + " version " + pdfFile.getVersion() + " is now disabled.");
	}
	
}
