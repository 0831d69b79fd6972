// Stand-in for the Bukkit server API: a failure inside an event handler.
package org.bukkit.event;

public class EventException extends Exception {

    public EventException(Throwable cause) {
        super(cause);
    }
}
