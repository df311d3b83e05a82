/*
 * Handles the spin command for players by giving each one a random item stack, one spin per player
 * name until the name list is cleared. onCommand stores the name in didCommand before rolling, so
 * a repeat spin gets a red refusal until DailyRefresh empties the list. A roll picks a tier from 1
 * to 1000, then an item id and an amount, and whatever the inventory cannot hold is dropped at the
 * player's location.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class WoFCommands implements CommandExecutor{

	/**
	 * Names of players who have spun since the last clear, matched exactly by contains and shared
	 * by every call on this executor.
	 */
	ArrayList<String>didCommand = new ArrayList<String>();
	@Override
	public boolean  onCommand(CommandSender sender, Command cmd,String commandLabel, String[]args)
	{
		// Only players can spin; any other sender is refused before the cast.
		if (!(sender instanceof Player)) return false;
		Player player = (Player)sender;
		// Any other label skips all of this and still returns true with no reply.
		if (commandLabel.equalsIgnoreCase("spin"))
		{
		// The name is stored before the prize is rolled, so every later spin is refused until the
		// list is cleared.
		if (!didCommand.contains(player.getName())) {
			didCommand.add(player.getName());		
			sender.sendMessage("Good Luck!");
			Random rand = new Random(); 
			PlayerInventory inventory = player.getInventory();			
			// rarity is 1 to 1000: 994 of 1000 rolls take the ordinary draw, and 995 to 1000 each
			// pick one fixed prize.
			int rarity = rand.nextInt(1000) + 1;
		if(rarity <= 994){
		// x serves as both the roll and the item id (1 to 500, replaced by 12 on many paths), and
		// y is the stack amount (1 to 8).
		int x = rand.nextInt(500) + 1;			
	    Random amountRandom = new Random();
	    int y = amountRandom.nextInt(8) + 1;
		
	if (x <=157){
		//common
		switch (x) {
			case 8 :
				x = 12;
				break;
			case 9 :
				x = 12;
				break;
			case 10 :
				x = 12;
				break;
			case 11 :
				x = 12;
				break;
			case 55 :
				x = 12;
				break;
			case 144 :
				x = 12;
				break;
			case 142 :
				x = 12;
				break;
			case 141 :
				x = 12;
				break;
			case 140 :
				x = 12;
				break;
			case 137 :
				x = 12;
				break;
			case 132 :
				x = 12;
				break;
			case 127 :
				x = 12;
				break;
			case 124 :
				x = 12;
				break;
			case 120 :
				x = 12;
				break;
			case 119 :
				x = 12;
				break;
			case 118 :
				x = 12;
				break;
			case 117 :
				x = 12;
				break;
			case 115 :
				x = 12;
				break;
			case 105 :
				x = 12;
				break;
			case 104 :
				x = 12;
				break;
			case 100 :
				x = 12;
				break;
			case 99 :
				x = 12;
				break;
			case 97 :
				x = 12;
				break;
			case 95 :
				x = 12;
				break;
			case 94 :
				x = 12;
				break;
			case 93 :
				x = 12;
				break;
			case 90 :
				x = 12;
				break;
			case 83 :
				x = 12;
				break;
			case 75 :
				x = 12;
				break;
			case 71 :
				x = 12;
				break;
			case 68 :
				x = 12;
				break;
			case 64 :
				x = 12;
				break;
			case 63 :
				x = 12;
				break;
			case 62 :
				x = 12;
				break;
			case 60 :
				x = 12;
				break;
			case 59 :
				x = 12;
				break;
			case 36 :
				x = 12;
				break;
			case 34 :
				x = 12;
				break;
			}
		ItemStack itemstack = new ItemStack(x,y);
		// addItem returns the stacks that did not fit, and each one is dropped at the player's
		// location, so a full inventory loses nothing.
		for (ItemStack rest : inventory.addItem(itemstack).values()) {
			player.getWorld().dropItem(player.getLocation(), rest);
		}
		sender.sendMessage("You won: " + y + " of " + x + " !");
	   }
	//uncommon 	
	else if (158 <= x){
    // Reached for 158 to 500, so every roll gives an item and a message.
    if (x >= 407){
	switch (x){
	case 383 :
		x =  2256;
		break;
		}
	    // Every roll from 407 to 500 ends as item id 12, whatever the switch set.
	    x = 12;
		ItemStack itemstack = new ItemStack(x,y);
		for (ItemStack rest : inventory.addItem(itemstack).values()) {
			player.getWorld().dropItem(player.getLocation(), rest);
		}
		sender.sendMessage("You won: " + y + " of " + x + " !");
    }
	else {
	//legendary
		
		x = 12;
		ItemStack itemstack = new ItemStack(x,y);
		for (ItemStack rest : inventory.addItem(itemstack).values()) {
			player.getWorld().dropItem(player.getLocation(), rest);
		}
		sender.sendMessage("You won: " + y + " of " + x +  " !");
	    }
	   }				
	}
	else {
	//VeryRare
    int x =1;
    int y =1;
	
	switch (rarity) {
	case 1000 :
		x = 354;
		y = 64;
		break;
	case 999 :
		x = 388;
		y = 64;
		break;
	case 998 :
		x = 138;
		y = 32;
		break;
	case 997 :
		x = 42;
		y = 64;
		break;
	case 996 :
		x = 41;
		y = 64;
		break;
	case 995 :
		x = 57;
		y = 64;
		break;	
	}
	ItemStack itemstack = new ItemStack(x,y);
	for (ItemStack rest : inventory.addItem(itemstack).values()) {
		player.getWorld().dropItem(player.getLocation(), rest);
	}
	// Unlike the ordinary draw, this message names neither the item nor the amount.
	sender.sendMessage("You won a rare item!");
 }
	    }
		else {
		player.sendMessage(ChatColor.RED + "You already issued that command today!");
		}
	   }
	// The command was handled, so Bukkit sends no usage text.
	return true; 
  }
		
	public void DailyRefresh(){
		long currentTime = System.currentTimeMillis();
		// Emptying didCommand lets every player spin again, and the caller decides when to run
		// this.
		if (currentTime <= System.currentTimeMillis()){
			didCommand.clear();
		}
	}
}
