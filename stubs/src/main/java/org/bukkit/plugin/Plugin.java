// Stand-in for the Bukkit API: a loaded plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Bukkit's Plugin extends TabExecutor, not just CommandExecutor.
 */
public interface Plugin extends CommandExecutor {
	PluginDescriptionFile getDescription();

	File getDataFolder();

	FileConfiguration getConfig();

	Server getServer();

	Logger getLogger();

	boolean isEnabled();

	void onEnable();

	void onDisable();
}
