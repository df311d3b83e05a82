/*
 * Plugin entry point. On enable it binds one Commands executor to all four commands and registers
 * the event listener. It writes the default config and README on first run, then loads the reward
 * items. It owns the five rarity lists that SpinScreen reads through the getters, and setItems
 * refills them in place so that references already handed out stay current.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI;

import com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.Events.EventsClass;
import com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.utils.ItemLoader;
import com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.utils.Metrics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class WheelOfFortune extends JavaPlugin implements Listener {

	/**
	 * Startup and shutdown lines go to the shared "Minecraft" logger rather than the plugin's own
	 * logger.
	 */
	private static final Logger log = Logger.getLogger("Minecraft");

	/**
	 * Constant false, so the debug prints in SpinScreen.randItem stay off.
	 */
	private static final boolean debug = false;

	private List<ItemStack> commonListItem = new ArrayList<>();
	private List<ItemStack> uncommonListItem = new ArrayList<>();
	private List<ItemStack> rareListItem = new ArrayList<>();
	private List<ItemStack> legendaryListItem = new ArrayList<>();
	private List<ItemStack> mythicalListItem = new ArrayList<>();

	public void onEnable() {
		Commands commands = new Commands();
		getCommand("spin").setExecutor(commands);
		getCommand("givespin").setExecutor(commands);
		getCommand("wofAdd").setExecutor(commands);
		getCommand("wofrelaod").setExecutor(commands);

		log.info(String.format("[%s] Enabled Version %s", getDescription().getName(),
				getDescription().getVersion()));

		getServer().getPluginManager().registerEvents(new EventsClass(), this);

		// Whether config.yml exists decides the path: a first run copies the bundled defaults and
		// overwrites README.txt, while later runs go through loadConfig.
		File file = new File(getDataFolder() + File.separator + "config.yml");
		if (!file.exists()) {
			getConfig().options().copyDefaults(true);

			saveResource("README.txt", true);
			saveConfig();
		} else {
			loadConfig();
		}
		// Items are loaded last, once the config file is in place.
		loadItems();
		// bStats plugin id
		new Metrics(this, 0);
	}

	public void onDisable() {
		log.info(String.format("[%s] Disabled Version %s", getDescription().getName(),
				getDescription().getVersion()));
	}

	public void loadConfig() {
		// With copyDefaults off, saving writes back the loaded values without merging in default
		// keys that are missing from the file.
		getConfig().options().copyDefaults(false);
		saveConfig();
	}

	public void loadItems() {
		ItemLoader.populateItems();
	}

	public List<ItemStack> getCommonItems() {
		return this.commonListItem;
	}

	public List<ItemStack> getUncommonItems() {
		return this.uncommonListItem;
	}

	public List<ItemStack> getRareItems() {
		return this.rareListItem;
	}

	public List<ItemStack> getLegendaryItems() {
		return this.legendaryListItem;
	}

	public List<ItemStack> getMythicalItems() {
		return this.mythicalListItem;
	}

	public boolean getDebug() {
		return debug;
	}

	public void setItems(List<ItemStack> itemlistC, List<ItemStack> itemlistU,
			List<ItemStack> itemlistR, List<ItemStack> itemlistL, List<ItemStack> itemlistM) {
		// The lists are cleared and refilled rather than replaced, so SpinScreen instances holding
		// these same list objects see the new items; an argument that is one of these own lists is
		// emptied before it is copied.
		if (this.commonListItem != null) {
			this.commonListItem.clear();
			this.uncommonListItem.clear();
			this.rareListItem.clear();
			this.legendaryListItem.clear();
			this.mythicalListItem.clear();
		}
		this.commonListItem.addAll(itemlistC);
		this.uncommonListItem.addAll(itemlistU);
		this.rareListItem.addAll(itemlistR);
		this.legendaryListItem.addAll(itemlistL);
		this.mythicalListItem.addAll(itemlistM);
	}
}
