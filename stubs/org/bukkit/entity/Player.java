/* Stand-in for a Bukkit Player: one player on the stand-in server, with the data that stubs/server.yml gives it
 * (op, permissions, gamemode, and what the Essentials, PermissionsEx and economy stand-ins read). Each message
 * it receives is printed as [name] text. */
package org.bukkit.entity;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity {
    public final Map<String, Object> data;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode;
    private Location location;

    public Player(String name, Map<String, Object> data, Location location) {
        this.name = name;
        this.data = data;
        this.location = location;
        this.gameMode = GameMode.valueOf(String.valueOf(data.containsKey("gamemode") ? data.get("gamemode") : "survival").toUpperCase());
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    /** An op has every permission; anyone else has those listed for them. */
    public boolean hasPermission(String permission) {
        List<?> permissions = (List<?>) data.get("permissions");
        return Boolean.TRUE.equals(data.get("op")) || permissions != null && permissions.contains(permission);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public void kickPlayer(String reason) {
        Bukkit.getServer().kick(this, reason);
    }
}
