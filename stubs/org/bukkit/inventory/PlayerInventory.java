/* Stand-in for Bukkit's PlayerInventory: a player's inventory. */
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
}
