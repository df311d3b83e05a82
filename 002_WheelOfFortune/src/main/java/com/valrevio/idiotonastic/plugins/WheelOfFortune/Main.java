package com.valrevio.idiotonastic.plugins.WheelOfFortune;

import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The start of the daily-spin plugin: makes the config, the win log and the spinner, and hands
 * /spin to the spinner.
 */
public class Main extends JavaPlugin {

	public Logger log = Logger.getLogger("Minecraft");

	public Config config;

	public LogWin logs;

	public Spin spin;

	@Override
	public void onEnable() {
		config = new Config(this);
		logs = new LogWin(this);
		spin = new Spin(this);
		// Economy is optional: without Vault's provider Spin.econ stays unset.
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp != null) {
			Spin.econ = rsp.getProvider();
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!(sender instanceof Player)) {
			return false;
		}
		spin.playerSpin((Player) sender);
		return true;
	}
}
