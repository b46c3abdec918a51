/* Stand-in for Bukkit's Event: what the PluginManager hands to the handlers; one that can't be cancelled never is. */
package org.bukkit.event;

public abstract class Event {
    public boolean isCancelled() {
        return false;
    }
}
