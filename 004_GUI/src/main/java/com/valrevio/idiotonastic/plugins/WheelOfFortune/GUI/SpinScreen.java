/*
 * Runs the spin-to-win inventory screens: a preview, an animated spin and a result. newInventory
 * finds a gold-named paper ticket and shows the ticket count beside one sample from each of the
 * five rarity tiers. doSpin spends one ticket, then a repeating task reshuffles random items
 * before handing off to reward. reward shows the prize and either gives the item or, for a map
 * with lore, runs each lore line as a console command. The tier lists are shared with the plugin
 * object, and the chances are read from config whenever an instance is built.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI;

import com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.utils.ItemLoader;

import java.util.List;
import java.util.Random;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class SpinScreen implements Listener {
	/**
	 * Static, so it is looked up once when the class loads and is used by every instance and by
	 * the scheduled tasks.
	 */
	private static WheelOfFortune plugin = WheelOfFortune.getPlugin(WheelOfFortune.class);

	/**
	 * These hold the plugin's own list objects, not copies, so items set later through
	 * WheelOfFortune.setItems are seen here; the chance and amount settings below are a snapshot
	 * taken at construction.
	 */
	private List<ItemStack> commonListItem = plugin.getCommonItems();
	private List<ItemStack> uncommonListItem = plugin.getUncommonItems();
	private List<ItemStack> rareListItem = plugin.getRareItems();
	private List<ItemStack> legendaryListItem = plugin.getLegendaryItems();
	private List<ItemStack> mythicalListItem = plugin.getMythicalItems();
	/**
	 * Cumulative thresholds out of 1000, used by randItem; a missing key reads as 0.
	 */
	private int uncommonChance = plugin.getConfig().getInt("uncommonChance");
	private int rareChance = plugin.getConfig().getInt("rareChance");
	private int legendaryChance = plugin.getConfig().getInt("legendaryChance");
	private int mythicalChance = plugin.getConfig().getInt("mythicalChance");
	private boolean randAmount = plugin.getConfig().getBoolean("RandomAmmount");

	public void newInventory(Player player) {

		Inventory i = plugin.getServer().createInventory(null, 9,
				ChatColor.GOLD + "Spin to Win!");

		ItemStack ticket = new ItemStack(Material.PAPER, 1);
		ItemMeta tmeta = ticket.getItemMeta();
		tmeta.setDisplayName(ChatColor.GOLD + "Spin Ticket");
		ticket.setItemMeta(tmeta);
		PlayerInventory pi = player.getInventory();
		if (pi == null) {
			return;
		}

		int Tickets = 0;
		int slot = 200;
		// ticketSlot returns -1 when no ticket exists, and then the player is only told they have
		// no tickets.
		slot = ticketSlot(pi);
		if (slot != -1 && slot != 200) {
			if (pi.getItem(slot).getItemMeta().getDisplayName().equals(ticket.getItemMeta().getDisplayName())) {
				Tickets = pi.getItem(slot).getAmount();

				ItemStack empty = new ItemStack(Material.LIGHT_GRAY_STAINED_GLASS_PANE, 1);
				ItemMeta emptyMeta = empty.getItemMeta();
				emptyMeta.setDisplayName(" ");
				empty.setItemMeta(emptyMeta);

				ItemStack spin = new ItemStack(Material.DARK_OAK_BUTTON, 1);
				ItemMeta smeta = spin.getItemMeta();
				smeta.setDisplayName(ChatColor.RED + "Spin");
				spin.setItemMeta(smeta);

				// The count shown is that of the first ticket stack found; tickets split over
				// several stacks are not added up.
				ItemStack ticketR = new ItemStack(Material.PAPER, Tickets);
				ItemMeta trmeta = ticketR.getItemMeta();
				trmeta.setDisplayName(ChatColor.YELLOW + "Tickets remaining");
				ticketR.setItemMeta(trmeta);

				// one preview item from each rarity tier
				Random rand = new Random();
				// nextInt throws IllegalArgumentException for a size of zero, so all five tier
				// lists must hold at least one item before this screen can open.
				int ri = rand.nextInt(commonListItem.size());

				ItemStack rewardC = new ItemStack(commonListItem.get(ri));
				ri = rand.nextInt(uncommonListItem.size());

				ItemStack rewardU = new ItemStack(uncommonListItem.get(ri));
				ri = rand.nextInt(rareListItem.size());

				ItemStack rewardR = new ItemStack(rareListItem.get(ri));
				ri = rand.nextInt(legendaryListItem.size());

				ItemStack rewardL = new ItemStack(legendaryListItem.get(ri));
				ri = rand.nextInt(mythicalListItem.size());

				ItemStack rewardM = new ItemStack(mythicalListItem.get(ri));

				ItemMeta rmetaC = rewardC.getItemMeta();
				rmetaC.setDisplayName(ChatColor.GOLD + "You could win this!");
				rewardC.setItemMeta(rmetaC);

				ItemMeta rmetaU = rewardU.getItemMeta();
				rmetaU.setDisplayName(ChatColor.GOLD + "You could win this!");
				rewardU.setItemMeta(rmetaU);

				ItemMeta rmetaR = rewardR.getItemMeta();
				rmetaR.setDisplayName(ChatColor.GOLD + "You could win this!");
				rewardR.setItemMeta(rmetaR);

				ItemMeta rmetaL = rewardL.getItemMeta();
				rmetaL.setDisplayName(ChatColor.GOLD + "You could win this!");
				rewardL.setItemMeta(rmetaL);

				ItemMeta rmetaM = rewardM.getItemMeta();
				rmetaM.setDisplayName(ChatColor.GOLD + "You could win this!");
				rewardM.setItemMeta(rmetaM);

				// Layout: spin button in slot 0, ticket count in 1, filler panes in 2 and 8, and
				// the common-to-mythical previews in slots 3 to 7.
				i.setItem(0, spin);
				i.setItem(1, ticketR);
				i.setItem(2, empty);
				i.setItem(3, rewardC);
				i.setItem(4, rewardU);
				i.setItem(5, rewardR);
				i.setItem(6, rewardL);
				i.setItem(7, rewardM);
				i.setItem(8, empty);

				player.openInventory(i);
				return;
			}
		}

		player.sendMessage(ChatColor.RED + "You have no tickets.");
	}

	// the slot of the first paper stack named as a ticket, or -1; plain paper ahead of it is passed over
	private int ticketSlot(PlayerInventory pi) {
		int slot = -1;
		for (int s = 0; s < pi.getSize() && slot == -1; s++) {
			ItemStack item = pi.getItem(s);
			// Empty slots are skipped, and the type is checked before the name, so named items of
			// other types are passed over.
			if (item != null && item.getType() == Material.PAPER
					&& item.getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Spin Ticket")) {
				slot = s;
			}
		}
		return slot;
	}

	public void doSpin(final Player player) {
		PlayerInventory pi = player.getInventory();
		int slot = 0;
		slot = ticketSlot(pi);
		// A ticket must be found again when the spin starts; if none is found, nothing happens and
		// no screen opens.
		if (slot != -1 && pi.getItem(slot).getItemMeta().getDisplayName()
				.equals(ChatColor.GOLD + "Spin Ticket")) {
			// The ticket is spent up front, and the timer below keeps running to the reward even
			// if the player closes this screen.
			player.getInventory().getItem(slot)
			.setAmount(player.getInventory().getItem(slot).getAmount() - 1);

			final Inventory i = plugin.getServer().createInventory(null, 9,
					ChatColor.GOLD + "Good Luck!");

			ItemStack reward = new ItemStack(Material.GREEN_STAINED_GLASS_PANE, 1);
			ItemMeta rmeta = reward.getItemMeta();
			rmeta.setDisplayName(ChatColor.GOLD + "Click to claim.");
			reward.setItemMeta(rmeta);

			ItemStack empty = new ItemStack(Material.LIGHT_GRAY_STAINED_GLASS_PANE, 1);
			ItemMeta emptyMeta = empty.getItemMeta();
			emptyMeta.setDisplayName(" ");
			empty.setItemMeta(emptyMeta);

			for (int x = 0; x < 9; x++) {
				i.setItem(x, randItem(false));
			}

			player.openInventory(i);

			// Runs every 10 server ticks, starting at once, and counts one per run; delay stays 0,
			// so every run reshuffles all nine slots. The 20th run comes 190 server ticks after
			// the start, about 9.5 seconds at 20 ticks per second.
			new BukkitRunnable() {
				double delay = 0.0D;
				int ticks = 0;
				boolean done = false;

				public void run() {
					if (this.done) {
						return;
					}
					this.ticks += 1;
					this.delay += 0.0D;
					if (this.ticks > this.delay * 10.0D) {
						for (int y = 0; y < 7; y++) {
							for (int x = 0; x < 9; x++) {
								i.setItem(x, randItem(false));
							}
						}

						// On the 20th run, the task marks itself done, schedules the result 5
						// server ticks later and cancels; done makes any further run return at
						// once.
						if (this.ticks >= 20) {
							this.done = true;

							new BukkitRunnable() {
								public void run() {
									player.closeInventory();
									// A fresh SpinScreen draws the prize using the config values
									// and tier lists current at that moment.
									SpinScreen screen = new SpinScreen();
									screen.reward(screen.randItem(true), player);
									cancel();
								}
							}.runTaskLater(SpinScreen.plugin, 5L);
							this.ticks = 0;
							cancel();
						}
						return;
					}
				}
			}.runTaskTimer(plugin, 0L, 10L);

			return;
		}
	}

	public void reward(ItemStack is, Player p) {
		p.closeInventory();

		Inventory i = plugin.getServer().createInventory(null, 9,
				ChatColor.AQUA + "You won:");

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

			// For example, DIAMOND_SWORD becomes "diamond sword" in the chat message.
			String itemname = is.getType().toString().toLowerCase().replace('_', ' ');
			// a map reward carries console commands in its lore; a map without lore is a plain item
			if (is.getType().equals(Material.MAP) && is.getItemMeta().getLore() != null) {
				ItemMeta meta = is.getItemMeta();
				List<String> commands = meta.getLore();
				for (int q = 0; q < commands.size(); q++) {
					// Colour codes are stripped and every {PLAYER} is replaced by the winner's
					// name before the line is run as the console.
					String decript = ChatColor.stripColor(commands.get(q));
					String send = decript.replace("{PLAYER}", p.getName());

					try {
						// A failure in one command is logged, and the loop goes on with the next
						// lore line.
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), send);
					} catch (Exception e) {
						plugin.getLogger().severe(
								"[WheelOfFortune] Cannot run command: " + send);
					}
				}
				// Command rewards end here: the map itself is not given and no chat message is
				// sent.
				return;
			}
			p.sendMessage(
					ChatColor.AQUA + "You won: " + is.getAmount() + " " + itemname + " !");
			// addItem fills free space; /spin required a free slot when the player started.
			p.getInventory().addItem(is);

			return;
		}
	}

	public ItemStack randItem(boolean reward) {
		// An empty common list prompts ItemLoader to populate the items before drawing.
		if (commonListItem.isEmpty()) {
			ItemLoader.populateItems();
		}
		Random rand = new Random();
		// ri runs from 0 to 999 and tiers are tested from rarest down, so each chance is a
		// cumulative bound: with mythical 5, legendary 20 and rare 100, values 0 to 5 are mythical
		// (6 in 1000, since only that test uses <=), 6 to 19 legendary and 20 to 99 rare.
		int ri = rand.nextInt(1000);
		int amount = 1;
		ItemStack items = new ItemStack(Material.POTATO, 1);
		if (ri <= this.mythicalChance) {
			int x = rand.nextInt(this.mythicalListItem.size());
			items = new ItemStack(this.mythicalListItem.get(x));
			amount = this.mythicalListItem.get(x).getAmount();
		}

		else if (ri < this.legendaryChance) {
			int x = rand.nextInt(this.legendaryListItem.size());
			items = new ItemStack(this.legendaryListItem.get(x));
			amount = this.legendaryListItem.get(x).getAmount();
		}

		else if (ri < this.rareChance) {
			int x = rand.nextInt(this.rareListItem.size());
			items = new ItemStack(this.rareListItem.get(x));
			amount = this.rareListItem.get(x).getAmount();
		}

		else if (ri < this.uncommonChance) {
			int x = rand.nextInt(this.uncommonListItem.size());
			items = new ItemStack(this.uncommonListItem.get(x));
			amount = this.uncommonListItem.get(x).getAmount();
		}

		else {
			int x = rand.nextInt(this.commonListItem.size());
			items = new ItemStack(this.commonListItem.get(x));
			amount = this.commonListItem.get(x).getAmount();
		}

		if (plugin.getDebug()) {
			System.out.println(items.toString());
		}
		// With RandomAmmount on, a configured stack of n becomes 1 to n uniformly, so 16 yields 1
		// to 16; an amount of 1 is kept as is.
		if ((amount > 1) && (this.randAmount)) {
			Random randa = new Random();
			amount = randa.nextInt(amount) + 1;
			if (amount == 0) {
				amount = 1;
			}
		}
		if (plugin.getDebug()) {
			System.out.println(
					"ammount: " + amount);
		}
		items.setAmount(amount);

		return items;
	}
}
