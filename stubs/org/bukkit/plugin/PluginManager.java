/* Stand-in for Bukkit's PluginManager: the server's plug-ins by name, and the event handlers of their listeners.
 * An event goes to each handler that takes it, in EventPriority order, then in the order they were registered;
 * a handler marked ignoreCancelled is skipped once the event is cancelled. A handler that throws is logged, and
 * the others still run. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final List<Method> handlers = new ArrayList<Method>();

    public void addPlugin(String name, Plugin plugin) {
        plugins.put(name, plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                listeners.add(listener);
                handlers.add(method);
            }
        }
    }

    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (int i = 0; i < handlers.size(); i++) {
                Method method = handlers.get(i);
                EventHandler handler = method.getAnnotation(EventHandler.class);
                if (handler.priority() != priority || !method.getParameterTypes()[0].isInstance(event)
                        || handler.ignoreCancelled() && event.isCancelled()) {
                    continue;
                }
                try {
                    method.invoke(listeners.get(i), event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                            + " to " + listeners.get(i).getClass().getName(), e.getCause());
                }
            }
        }
    }
}
