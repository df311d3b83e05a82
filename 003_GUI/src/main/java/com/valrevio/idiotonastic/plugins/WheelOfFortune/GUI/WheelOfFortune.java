/*
 * Main class of the ticket wheel plugin. On enable it points the spin, givespin and wofrelaod
 * commands at one shared Commands executor and registers the click listener. It then writes the
 * default config.yml only if none exists, and after that has ItemLoader fill the five reward
 * tiers, which are read through the getters and replaced through setItems.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI;

import com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.Events.EventsClass;
import com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.utils.ItemLoader;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The older ticket plugin: the reward tiers are arrays, loaded from config.yml.
 */
public class WheelOfFortune extends JavaPlugin implements Listener {

	private static final Logger log = Logger.getLogger("Minecraft");

	private static final boolean debug = false;

	/**
	 * Each tier starts as an empty array, so a getter called before loading returns length 0, not
	 * null.
	 */
	private ItemStack[] commonListItem = new ItemStack[0];
	private ItemStack[] uncommonListItem = new ItemStack[0];
	private ItemStack[] rareListItem = new ItemStack[0];
	private ItemStack[] legendaryListItem = new ItemStack[0];
	private ItemStack[] mythicalListItem = new ItemStack[0];

	public void onEnable() {
		Commands commands = new Commands();
		// getCommand returns null for a name not declared in plugin.yml, which would make
		// setExecutor throw here.
		getCommand("spin").setExecutor(commands);
		getCommand("givespin").setExecutor(commands);
		getCommand("wofrelaod").setExecutor(commands);

		log.info(String.format("[%s] Enabled Version %s", getDescription().getName(),
				getDescription().getVersion()));

		getServer().getPluginManager().registerEvents(new EventsClass(), this);

		File file = new File(getDataFolder() + File.separator + "config.yml");
		// An existing config.yml is never overwritten; only a missing one gets the bundled
		// defaults.
		if (!file.exists()) {
			getConfig().options().copyDefaults(true);
			saveConfig();
		}
		ItemLoader.populateItems();
	}

	public void onDisable() {
		log.info(String.format("[%s] Disabled Version %s", getDescription().getName(),
				getDescription().getVersion()));
	}

	/**
	 * Returns the live array, not a copy.
	 */
	public ItemStack[] getCommonItems() {
		return this.commonListItem;
	}

	public ItemStack[] getUncommonItems() {
		return this.uncommonListItem;
	}

	public ItemStack[] getRareItems() {
		return this.rareListItem;
	}

	public ItemStack[] getLegendaryItems() {
		return this.legendaryListItem;
	}

	public ItemStack[] getMythicalItems() {
		return this.mythicalListItem;
	}

	public boolean getDebug() {
		return debug;
	}

	public void setItems(ItemStack[] itemlistC, ItemStack[] itemlistU, ItemStack[] itemlistR,
			ItemStack[] itemlistL, ItemStack[] itemlistM) {
		// Stored as given, without copying or null checks.
		this.commonListItem = itemlistC;
		this.uncommonListItem = itemlistU;
		this.rareListItem = itemlistR;
		this.legendaryListItem = itemlistL;
		this.mythicalListItem = itemlistM;
	}
}
