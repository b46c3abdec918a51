/* Stand-in for Bukkit's EventHandler: marks a Listener's method that handles the event it takes. */
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    EventPriority priority() default EventPriority.NORMAL;

    /** When true, the handler is skipped once an earlier handler has cancelled the event. */
    boolean ignoreCancelled() default false;
}
