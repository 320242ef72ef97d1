// Stand-in for Bukkit's Event: something that happened, passed to the listeners' handlers.
package org.bukkit.event;

public abstract class Event {

    public enum Result {
        DENY, DEFAULT
    }
}
