/* Stand-in for the Minecraft (Bukkit) server: its worlds, online players, plug-ins, services and scheduler, set up
 * from stubs/server.yml. Everything the server shows is printed, colour codes shown as &x. */
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public final Map<String, Object> settings;
    private final PrintStream out;
    private final List<World> worlds = new ArrayList<World>();
    private final Map<String, Player> online = new LinkedHashMap<String, Player>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    @SuppressWarnings("unchecked")
    public Server(Map<String, Object> settings, PrintStream out) {
        this.settings = settings;
        this.out = out;
        Map<String, List<Number>> spawns = (Map<String, List<Number>>) settings.get("worlds");
        for (Map.Entry<String, List<Number>> spawn : spawns.entrySet()) {
            List<Number> xyz = spawn.getValue();
            worlds.add(new World(spawn.getKey(), xyz.get(0).doubleValue(), xyz.get(1).doubleValue(), xyz.get(2).doubleValue()));
        }
    }

    public void print(String text) {
        out.println(text.replace('\u00a7', '&'));
    }

    /** A player of that name joins, with the data stubs/server.yml gives that name (none for a name it does not list). */
    @SuppressWarnings("unchecked")
    public void join(String name) {
        Map<String, Map<String, Object>> players = (Map<String, Map<String, Object>>) settings.get("players");
        Map<String, Object> data = players.containsKey(name) ? players.get(name) : new HashMap<String, Object>();
        World world = data.containsKey("world") ? getWorld((String) data.get("world")) : worlds.get(0);
        Player player = new Player(name, data, world.getSpawnLocation());
        online.put(name.toLowerCase(), player);
        print(name + " joined the game.");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void quit(Player player) {
        online.remove(player.getName().toLowerCase());
        print(player.getName() + " left the game.");
        pluginManager.callEvent(new PlayerQuitEvent(player));
    }

    /**
     * Calls no PlayerKickEvent or PlayerQuitEvent, unlike a Bukkit server, where a kick fires
     * both.
     */
    public void kick(Player player, String reason) {
        online.remove(player.getName().toLowerCase());
        print(player.getName() + " was kicked: " + reason);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Player[] getOnlinePlayers() {
        return online.values().toArray(new Player[0]);
    }

    /**
     * Only an exact, case-insensitive name matches here, unlike CraftBukkit's getPlayer, which
     * also returns an online player whose name starts with the text.
     */
    public Player getPlayer(String name) {
        return online.get(name.toLowerCase());
    }

    public int getMaxPlayers() {
        return (Integer) settings.get("max-players");
    }

    public String getServerName() {
        return (String) settings.get("name");
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public World getWorld(String name) {
        for (World world : worlds) {
            if (world.getName().equalsIgnoreCase(name)) {
                return world;
            }
        }
        return null;
    }
}
