/*
 * Handles the plugin's four player commands, each gated by a permission node. /spin checks for a
 * free inventory slot and then opens the spin screen. /givespin builds named paper tickets and
 * hands them to an online player, and the reload command re-reads the config. /wofAdd passes
 * either the held item or a newly built command map to ItemSaver. Every branch needs a Player
 * sender, and returning false lets Bukkit print the command's usage.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI;

import com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.utils.ItemSaver;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Commands implements Listener, CommandExecutor {

	/**
	 * Compared case-insensitively with Command.getName(), so each value must match a command that
	 * the plugin binds to this executor in onEnable.
	 */
	public String cmd1 = "spin";
	public String cmd2 = "givespin";
	public String cmd3 = "wofrelaod";
	public String cmd4 = "wofAdd";

	private WheelOfFortune plugin;

	public Commands() {
		// Gets the running plugin instance, which is used for player lookup and config reload.
		this.plugin = WheelOfFortune.getPlugin(WheelOfFortune.class);
	}

	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			if (cmd.getName().equalsIgnoreCase(this.cmd1)) {
				if (player.hasPermission("wheeloffortune.spin")) {
					// firstEmpty returns -1 when no slot is free; checking here means the reward
					// that SpinScreen later adds with addItem has room.
					if (player.getInventory().firstEmpty() == -1) {
						player.sendMessage(ChatColor.RED + "You will need an empty inventory slot for your reward!");
						return false;
					}
					SpinScreen s = new SpinScreen();
					s.newInventory(player);
					return true;
				}

				player.sendMessage(ChatColor.RED + "You do not have the required permissions.");
				if (player.isOp()) {
					player.sendMessage(ChatColor.RED + "Permission node: wheeloffortune.spin");
				}
				return false;
			}

			else if (cmd.getName().equalsIgnoreCase(this.cmd2)) {
				if (player.hasPermission("wheeloffortune.admin")) {
					// A ticket is recognised only by its paper type and gold display name, the
					// exact pair that SpinScreen searches for.
					ItemStack ticket = new ItemStack(Material.PAPER, 1);
					ItemMeta tmeta = ticket.getItemMeta();
					tmeta.setDisplayName(ChatColor.GOLD + "Spin Ticket");
					ticket.setItemMeta(tmeta);
					int amount = 1;
					Player p = null;
					// args[0] is the recipient and args[1] an optional count that defaults to 1;
					// for example "/givespin Steve 3" gives Steve a stack of 3.
					if (args.length > 0 && args[0] != null) {
						p = this.plugin.getServer().getPlayer(args[0]);
						// A player who is not online gets no tickets; the sender is told so.
						if (p == null) {
							sender.sendMessage(ChatColor.RED + "please enter the name of an online player");
							return false;
						}
						if (args.length > 1 && args[1] != null) {
							try {
								amount = Integer.parseInt(args[1].trim());
							} catch (NumberFormatException nfe) {
								sender.sendMessage(ChatColor.RED + "please use a vailid number");
								return false;
							}
						}
						ticket.setAmount(amount);
						// The sender is told before delivery, so this message goes out whether the
						// tickets land in the inventory or on the ground.
						String message = "you gave " + p.getName() + " " + amount + " tickets.";
						sender.sendMessage(ChatColor.GOLD + message);

						if (p.getInventory().firstEmpty() == -1) {
							// With no free slot, the stack is dropped one block above the
							// recipient's feet rather than being lost.
							p.getWorld().dropItem(p.getLocation().add(0.0D, 1.0D, 0.0D), ticket);
							p.sendMessage(ChatColor.LIGHT_PURPLE
									+ "your ticket was droppe dinformt of you as you had no inventory space!");
							p.sendMessage(ChatColor.GOLD + "you recived " + amount + " tickets " + ChatColor.BLUE + "/spin"
									+ ChatColor.GOLD + " to win!");
							return true;
						}
						p.getInventory().addItem(ticket);
						p.sendMessage(ChatColor.GOLD + "you recived " + amount + " tickets " + ChatColor.BLUE + "/spin"
								+ ChatColor.GOLD + " to win!");

						return true;
					} else {
						sender.sendMessage(ChatColor.RED + "please enter a username");
						return false;
					}
				}

				player.sendMessage(ChatColor.RED + "You do not have the required permissions.");
				if (player.isOp()) {
					player.sendMessage(ChatColor.RED + "Permission node: wheeloffortune.admin");
				}
				return false;
			}

			else if (cmd.getName().equalsIgnoreCase(this.cmd3)) {
				if (player.hasPermission("wheeloffortune.admin")) {
					// SpinScreen reads its chances when each instance is built, so new values
					// apply to screens created afterwards; the reward item lists are not reloaded
					// here.
					this.plugin.reloadConfig();
					return true;
				}

				player.sendMessage(ChatColor.RED + "You do not have the required permissions.");
				if (player.isOp()) {
					player.sendMessage(ChatColor.RED + "Permission node: wheeloffortune.admin");
				}
				return false;
			}

			else if (cmd.getName().equalsIgnoreCase(this.cmd4)) {
				if (player.hasPermission("wheeloffortune.admin")) {
					// Without a tier Bukkit shows the usage; a command reward needs its name too.
					if (args.length == 0) {
						return false;
					}
					// The form is tier, "command", display name, then the command words; "/wofAdd
					// rare command Diamonds give {PLAYER} diamond 5" yields a map named Diamonds
					// with lore "give_{PLAYER}_diamond_5". With exactly three arguments, the lore
					// is one empty line.
					if (args.length > 2 && args[1].equalsIgnoreCase("command")) {
						ItemStack commandItem = new ItemStack(Material.MAP, 1);
						ItemMeta meta = commandItem.getItemMeta();
						meta.setDisplayName(args[2]);
						// the remaining arguments are one command, a single lore line that is later run;
						// the config writes its spaces as _
						List<String> commands = new ArrayList<>();
						String command = "";
						for (int i = 3; i < args.length; i++) {
							command += (i > 3 ? "_" : "") + args[i];
						}
						commands.add(command);
						meta.setLore(commands);
						commandItem.setItemMeta(meta);
						ItemSaver.addItem(player, commandItem, args);
						return true;
					}
					// Any other form saves the item in the main hand through ItemSaver, passing
					// the full argument array.
					ItemStack inHand = player.getInventory().getItemInMainHand();
					ItemSaver.addItem(player, inHand, args);

					return true;
				}

				player.sendMessage(ChatColor.RED + "You do not have the required permissions.");
				if (player.isOp()) {
					player.sendMessage(ChatColor.RED + "Permission node: wheeloffortune.admin");
				}
				return false;
			}
		}

		// Reached by any non-player sender, such as the console, for all four commands.
		sender.sendMessage(ChatColor.RED + "Only players can use this command!");
		return false;
	}
}
