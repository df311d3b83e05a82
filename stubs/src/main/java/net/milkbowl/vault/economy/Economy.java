// Stand-in for Vault's API: an economy that a plugin charges players through.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

	String format(double amount);
}
