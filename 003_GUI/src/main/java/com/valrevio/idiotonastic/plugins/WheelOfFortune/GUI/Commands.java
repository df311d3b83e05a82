/*
 * Handles three commands, only when a player sends them, by matching the command name
 * case-insensitively against cmd1, cmd2 and cmd3. The first opens the spin screen, the second
 * hands a stack of named paper tickets to an online player, and the third reloads the plugin
 * configuration. Each branch checks a permission node first. A refusal tells the player, and tells
 * operators which node is needed.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI;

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
	  * Compared case-insensitively with cmd.getName(); a command whose name matches none of the
	  * three gets the refusal at the end.
	  */
	 public String cmd1 = "spin";
	 public String cmd2 = "givespin";
	 public String cmd3 = "wofrelaod";
	 
	 private WheelOfFortune  plugin = WheelOfFortune.getPlugin(WheelOfFortune.class);
	 
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Any sender that is not a player, such as the console, gets no reply and false.
		if (sender instanceof Player) {
            Player player = (Player) sender;

            if (cmd.getName().equalsIgnoreCase(cmd1)) {
            	if (player.hasPermission("wheeloffortune.spin")) {
						// A fresh SpinScreen for each call; it reads the plugin's item tiers when
						// constructed.
						SpinScreen s = new SpinScreen();
						s.newInventory(player);
					return true;
					}
					player.sendMessage(ChatColor.RED + "You do not have the required permissions.");
					if (player.isOp())
						player.sendMessage(ChatColor.RED + "Permission node: wheeloffortune.spin");
					// In Bukkit, returning false also makes the server show the command's usage
					// text.
					return false;
            	
            } else if (cmd.getName().equalsIgnoreCase(cmd2)) {
            	if (player.hasPermission("wheeloffortune.admin")) {
            		ItemStack ticket = new ItemStack(Material.PAPER, 1);
            		ItemMeta tmeta = ticket.getItemMeta();
					// This display name must match the name SpinScreen compares against, or the
					// tickets given here are not recognised on the spin screen.
					tmeta.setDisplayName(ChatColor.GOLD + "Spin Ticket");
					ticket.setItemMeta(tmeta);
					// With only a name given, one ticket: "givespin name" gives 1, "givespin name
					// 5" gives 5.
					int amount = 1;
					Player p = null;
            		if (args.length > 0 && args[0] != null) {
						p = plugin.getServer().getPlayer(args[0]);
						// A player who is not online gets no tickets; the sender is told so.
						if (p == null) {
							sender.sendMessage(ChatColor.RED + "please enter the name of an online player");
							return false;
						}
						if (args.length > 1 && args[1] != null) {
						    try {
						        amount = Integer.parseInt(args[1].trim());
						    }
						     catch(NumberFormatException nfe)
						     {
						    	 sender.sendMessage(ChatColor.RED + "please use a vailid number");
						         return false;
						     }
						}
						ticket.setAmount(amount);
						// Tickets that do not fit in the inventory are dropped at the player's feet.
						for (ItemStack rest : p.getInventory().addItem(ticket).values()) {
							p.getWorld().dropItem(p.getLocation(), rest);
						}
						String message = "you gave " + p.getName() + " " + amount + " tickets.";
						sender.sendMessage(ChatColor.GOLD + message);
						p.sendMessage(ChatColor.GOLD + "you recived " + amount + " tickets!");
						return true;
            		}
            		// Reached when no player name was given at all.
            		sender.sendMessage(ChatColor.RED + "please enter a username");
            		return false;
            	}
            	player.sendMessage(ChatColor.RED + "You do not have the required permissions.");
				if (player.isOp())
					player.sendMessage(ChatColor.RED + "Permission node: wheeloffortune.admin");
				return false;
				
            } else if (cmd.getName().equalsIgnoreCase(cmd3)) {
            	if (player.hasPermission("wheeloffortune.admin")) {
            		plugin.reloadConfig();
            		return true;
            	}
            	sender.sendMessage(ChatColor.RED + "You do not have the required permissions.");
				// Unlike the other refusals this returns true, so no usage text follows.
				return true;
            	
            } else 
            	player.sendMessage(ChatColor.RED + "You do not have the required permissions.");
				if (player.isOp())
					player.sendMessage(ChatColor.RED + "Permission node: wheeloffortune.admin");
				return false;
			}
		return false;
	}

}
