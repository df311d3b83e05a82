// Stand-in for the Bukkit API: something the server fires to its listeners.
package org.bukkit.event;

public abstract class Event {
}
