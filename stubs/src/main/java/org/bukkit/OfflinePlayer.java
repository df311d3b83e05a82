// Stand-in for the Bukkit API: a player known to the server.
package org.bukkit;

public interface OfflinePlayer {
	String getName();

	boolean isOp();
}
