// Stand-in for Bukkit's Event: what the server hands to the listeners' handlers.
package org.bukkit.event;

public abstract class Event {
}
