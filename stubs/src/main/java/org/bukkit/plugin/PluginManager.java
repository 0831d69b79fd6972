// Stand-in for the Bukkit server API: keeps which plug-ins are enabled and what they registered,
// and hands each event to the executors registered for its class or any superclass, by priority.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Set<Plugin> enabled = new LinkedHashSet<>();
    private final List<Registration> registrations = new ArrayList<>();

    private record Registration(Class<? extends Event> event, Listener listener, EventPriority priority,
            EventExecutor executor, Plugin plugin) {
    }

    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority,
            EventExecutor executor, Plugin plugin) {
        registrations.add(new Registration(event, listener, priority, executor, plugin));
    }

    /** Registers each public @EventHandler method that takes one event, at NORMAL priority. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.isAnnotationPresent(EventHandler.class) && types.length == 1
                    && Event.class.isAssignableFrom(types[0])) {
                registerEvent(types[0].asSubclass(Event.class), listener, EventPriority.NORMAL, (l, e) -> {
                    try {
                        method.invoke(l, e);
                    } catch (ReflectiveOperationException ex) {
                        throw new EventException(ex);
                    }
                }, plugin);
            }
        }
    }

    public void callEvent(Event event) {
        List<Registration> matched = new ArrayList<>();
        for (Registration r : registrations) {
            if (r.event().isInstance(event)) {
                matched.add(r);
            }
        }
        matched.sort(Comparator.comparing(Registration::priority));
        for (Registration r : matched) {
            try {
                r.executor().execute(r.listener(), event);
            } catch (EventException ex) {
                // A failing handler stops the remaining handlers and surfaces here as an
                // exception; Bukkit's callEvent logs the failure and goes on to the next handler.
                throw new IllegalStateException("Could not pass " + event.getEventName(), ex);
            }
        }
    }

    public void enablePlugin(Plugin plugin) {
        if (enabled.add(plugin)) {
            plugin.onEnable();
        }
    }

    /** Drops what the plug-in registered, then runs its onDisable. */
    public void disablePlugin(Plugin plugin) {
        // Bukkit runs onDisable before unregistering, so a plug-in's handlers can still receive
        // events there; here they are gone before onDisable runs.
        if (enabled.remove(plugin)) {
            registrations.removeIf(r -> r.plugin() == plugin);
            plugin.onDisable();
        }
    }

    public void disablePlugins() {
        for (Plugin plugin : new ArrayList<>(enabled)) {
            disablePlugin(plugin);
        }
    }

    public boolean isPluginEnabled(Plugin plugin) {
        return enabled.contains(plugin);
    }
}
