// Stand-in for Bukkit's EventHandler, not the real API: marks a Listener's method the Server calls on an event.
package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
