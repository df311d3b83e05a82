/*
 * Builds the nine-slot screens of a ticket-based prize wheel. newInventory shows a preview with a
 * spin button and the ticket count. doSpin takes one ticket and opens a screen filled by randItem,
 * which a repeating scheduler task reshuffles. After a short delay it calls reward on a new
 * instance, which shows the prize and adds it to the player's inventory. randItem draws from five
 * rarity tiers. Each instance reads them from the plugin at construction, and again after
 * ItemLoader repopulates them.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI;

import com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.utils.ItemLoader;

import java.util.Random;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class SpinScreen implements Listener {
	private static WheelOfFortune plugin = WheelOfFortune.getPlugin(WheelOfFortune.class);
	/**
	 * These hold the plugin's arrays as they were at construction; randItem replaces them only
	 * when the common tier is empty.
	 */
	private ItemStack[] commonListItem = plugin.getCommonItems();
	private ItemStack[] uncommonListItem = plugin.getUncommonItems();
	private ItemStack[] rareListItem = plugin.getRareItems();
	private ItemStack[] legendaryListItem = plugin.getLegendaryItems();
	private ItemStack[] mythicalListItem = plugin.getMythicalItems();	
	
	/**
	 * Opens the ticket screen only if a paper stack in the player's inventory is named as a spin
	 * ticket.
	 */
	public void newInventory(Player player) {
		// Once filled: slot 0 spin button, 1 paper showing the ticket count, 2 and 8 grey filler
		// panes, 3 to 7 potatoes named "Click to claim."
		Inventory i = plugin.getServer().createInventory(null, 9, ChatColor.GOLD + "Spin to Win!");
			// Built only so that its display name can be compared below.
			ItemStack ticket = new ItemStack(Material.PAPER, 1);
			ItemMeta tmeta = ticket.getItemMeta();
					tmeta.setDisplayName(ChatColor.GOLD + "Spin Ticket");
					ticket.setItemMeta(tmeta);
		PlayerInventory pi = player.getInventory();
		if (pi == null)
			return;
		int Tickets = 0;
		
		int slot = 200;
		slot = ticketSlot(pi);
		// One condition, so that the else below answers both no paper and plain paper.
		if ((slot != -1) && (slot != 200)
				&& pi.getItem(slot).getItemMeta().getDisplayName().equals(ticket.getItemMeta().getDisplayName())) {
			// Only the first ticket stack is counted: with stacks of 10 and 5, the screen shows
			// 10.
			Tickets = pi.getItem(slot).getAmount();
			ItemStack empty = new ItemStack(Material.LIGHT_GRAY_STAINED_GLASS_PANE, 1);
			ItemMeta emptyMeta = empty.getItemMeta();
					emptyMeta.setDisplayName(" ");
					empty.setItemMeta(emptyMeta);
			ItemStack spin = new ItemStack(Material.DARK_OAK_BUTTON, 1);
			ItemMeta smeta = spin.getItemMeta();
					smeta.setDisplayName(ChatColor.RED + "Spin");
					spin.setItemMeta(smeta);
			// The stack size carries the ticket count, so 7 tickets show as a paper stack of 7.
			ItemStack ticketR = new ItemStack(Material.PAPER, Tickets);
			ItemMeta trmeta = ticketR.getItemMeta();
					trmeta.setDisplayName(ChatColor.YELLOW + "Tickets remaining");
					ticketR.setItemMeta(trmeta);
			ItemStack reward = new ItemStack(Material.POTATO, 1);
			ItemMeta rmeta = reward.getItemMeta();
					rmeta.setDisplayName(ChatColor.GOLD + "Click to claim.");
					reward.setItemMeta(rmeta);
					i.setItem(0, spin);
					i.setItem(1, ticketR);
					i.setItem(2, empty);
					i.setItem(3, reward);
					i.setItem(4, reward);
					i.setItem(5, reward);
					i.setItem(6, reward);
					i.setItem(7, reward);
					i.setItem(8, empty);
			player.openInventory(i);
		}
		else
			player.sendMessage(ChatColor.RED + "You have no tickets.");
	}
	
	/**
	 * The slot of the first paper stack named as a ticket, or -1; plain paper ahead of it is
	 * passed over.
	 */
	private int ticketSlot(PlayerInventory pi) {
		int slot = -1;
		// The slot == -1 test ends the loop at the first match.
		for (int s = 0; s < pi.getSize() && slot == -1; s++) {
			ItemStack item = pi.getItem(s);
			if (item != null && item.getType() == Material.PAPER && item.getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Spin Ticket"))
				slot = s;
		}
		return slot;
	}

	/**
	 * Takes one ticket from the first ticket stack, then plays the rolling animation. Without a
	 * ticket nothing happens.
	 */
	public void doSpin(final Player player) {
		PlayerInventory pi = player.getInventory();
		int slot = 0;
		slot = ticketSlot(pi);
		if (slot != -1 && pi.getItem(slot).getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Spin Ticket")) {
			// One ticket is taken before the animation starts, so a stack of 3 becomes 2.
			player.getInventory().getItem(slot).setAmount(player.getInventory().getItem(slot).getAmount() - 1);
		
		Inventory i = plugin.getServer().createInventory(null, 9, ChatColor.GOLD + "Good Luck!");
		ItemStack reward = new ItemStack(Material.GREEN_STAINED_GLASS_PANE, 1);
		ItemMeta rmeta = reward.getItemMeta();
				rmeta.setDisplayName(ChatColor.GOLD + "Click to claim.");
				reward.setItemMeta(rmeta);
		ItemStack empty = new ItemStack(Material.LIGHT_GRAY_STAINED_GLASS_PANE, 1);
		ItemMeta emptyMeta = empty.getItemMeta();
				emptyMeta.setDisplayName(" ");
				empty.setItemMeta(emptyMeta);
	
		// Fills the slots before opening, so the first frame already shows items.
		for (int x = 0; x < 9; x++)
			i.setItem(x, randItem());
		player.openInventory(i);

		// Shuffle the slots every run; after 20 runs hand out the reward shortly after.
		new BukkitRunnable() {
			// delay stays at 0, so ticks > delay * 10 holds on every run, and every run
			// reshuffles.
			double delay = 0;
			int ticks = 0;
			boolean done = false;
			@Override 
			public void run() { 
				if (done) 
					return;
				ticks++; 
				delay+= 0;
				if (ticks > (delay * 10)) { 
					// Each pass refills all nine slots with new randItem rolls.
					for (int y = 0; y < 7; y++) {
						for (int x = 0; x < 9; x++)
							i.setItem(x, randItem());
					}
					// The task runs every 10 ticks, so 20 runs take 200 ticks, about ten seconds
					// at the normal 20 ticks per second.
					if (ticks >= 20) {

						// Once set, done makes any later run of this task return at once.
						done = true;
						new BukkitRunnable() {
							public void run() {
								player.closeInventory();
								SpinScreen screen = new SpinScreen();
								// The prize is a fresh randItem roll, independent of the items the
								// animation showed last.
								screen.reward(screen.randItem(), player);
								cancel();
							}
						}.runTaskLater(plugin, 5L);
						ticks = 0;
						cancel();
					}
				} 
		}}.runTaskTimer(plugin, 0, 10);
	}}
	
	/**
	 * Opens a nine-slot "You won:" screen with the prize alone in centre slot 4 among grey panes,
	 * tells the player, then adds the same stack to the player's inventory.
	 */
	public void reward(ItemStack is, Player p) {
		p.closeInventory();
		Inventory i = plugin.getServer().createInventory(null, 9, ChatColor.AQUA + "You won:");
		ItemStack empty = new ItemStack(Material.LIGHT_GRAY_STAINED_GLASS_PANE, 1);
		ItemMeta emptyMeta = empty.getItemMeta();
				emptyMeta.setDisplayName(" ");
				empty.setItemMeta(emptyMeta);
	
		if (i != null) {
			p.closeInventory();
			i.setItem(0, empty);
			i.setItem(1, empty);
			i.setItem(2, empty);
			i.setItem(3, empty);
			i.setItem(4, is);
			i.setItem(5, empty);
			i.setItem(6, empty);
			i.setItem(7, empty);
			i.setItem(8, empty);
			p.openInventory(i);
			// For example, DIAMOND_SWORD becomes "diamond sword".
			String itemname = is.getType().toString().toLowerCase().replace('_', ' ');
			p.sendMessage(ChatColor.AQUA + "You won: " + is.getAmount() + " " + itemname + " !");
			// What does not fit in the inventory is dropped at the player's feet.
			for (ItemStack rest : p.getInventory().addItem(is).values()) {
				p.getWorld().dropItem(p.getLocation(), rest);
			}
		}
		
	}
	
	/**
	 * Rolls a tier, picks a uniformly random entry of that tier, copies it, and replaces its
	 * amount with a random count up to the configured amount.
	 */
	public ItemStack randItem() {
		// populateItems hands new arrays to the plugin, so this instance reads them again.
		if (commonListItem.length < 1) {
			ItemLoader.populateItems();
			commonListItem = plugin.getCommonItems();
			uncommonListItem = plugin.getUncommonItems();
			rareListItem = plugin.getRareItems();
			legendaryListItem = plugin.getLegendaryItems();
			mythicalListItem = plugin.getMythicalItems();
		}
		Random rand = new Random();
		// Roll 0..999 to pick the rarity tier.
		int ri = rand.nextInt(1000);
		int x;
		int amount = 1;
		// A placeholder: the branches below cover the whole roll range 0..999, so one of them
		// always replaces it.
		ItemStack i = new ItemStack(Material.POTATO, 1);
		// Tier odds from the roll: common 0-499 (50%), uncommon 500-749 (25%), rare 750-849 (10%),
		// legendary 850-998 (14.9%), mythical 999 (0.1%).
		if (ri < 500) {
			
			x = rand.nextInt(commonListItem.length);
			// The copy constructor leaves the tier's stored entry untouched when setAmount runs
			// below; the amount is read first because it serves as the maximum.
			i = new ItemStack(commonListItem[x]);
			amount = commonListItem[x].getAmount();
		}
		else if (ri < 750) {
			
			x = rand.nextInt(uncommonListItem.length);
			i = new ItemStack(uncommonListItem[x]);
			amount = uncommonListItem[x].getAmount();
		}
		else if (ri < 850) {

			x = rand.nextInt(rareListItem.length);
			i = new ItemStack(rareListItem[x]);
			amount = rareListItem[x].getAmount();
		}
		else if (ri < 999){

			x = rand.nextInt(legendaryListItem.length);
			i = new ItemStack(legendaryListItem[x]);
			amount = legendaryListItem[x].getAmount();
		}
		else if (ri >= 999) {

			x = rand.nextInt(mythicalListItem.length);
			i = new ItemStack(mythicalListItem[x]);
			amount = mythicalListItem[x].getAmount();
		}

		// Prints the chosen stack before its amount is randomised.
		if (plugin.getDebug())
			System.out.println(i.toString());
		// The configured amount is a maximum: 16 yields 1..16, each as likely.
		if (amount > 1) {
			Random randa = new Random();
			amount = randa.nextInt(amount) + 1;
			if (amount == 0)
				amount = 1;
		}
		if (plugin.getDebug())
			System.out.println("ammount: " + amount);
		i.setAmount(amount);
		return i;
	}
	
}
