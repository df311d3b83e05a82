package com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.Events;

import com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.SpinScreen;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Clicks in the wheel's screens: nothing is taken out of them, and the Spin button (slot 0) of the
 * ticket screen spins. Part 003 uses this class too, so it calls only what both SpinScreens have.
 */
public class EventsClass implements Listener {

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		String title = event.getView().getTitle();
		if (title.equals(ChatColor.GOLD + "Spin to Win!") || title.equals(ChatColor.GOLD + "Good Luck!")
				|| title.equals(ChatColor.AQUA + "You won:")) {
			event.setCancelled(true);
			if (title.equals(ChatColor.GOLD + "Spin to Win!") && event.getRawSlot() == 0) {
				new SpinScreen().doSpin((Player) event.getWhoClicked());
			}
		}
	}
}
