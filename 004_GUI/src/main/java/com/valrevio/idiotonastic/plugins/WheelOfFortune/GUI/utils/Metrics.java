package com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.utils;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats metrics under the name the plugin uses; the jar carries bStats relocated beside it.
 */
public class Metrics extends org.bstats.bukkit.Metrics {

	public Metrics(JavaPlugin plugin, int serviceId) {
		super(plugin, serviceId);
	}
}
