/*
 * Runs the spin reward. playerSpin loads or creates the player's stored spin record, checks
 * permission, optionally charges a price through a Vault economy, gives one random item stack and
 * saves the reduced spin count. The User_Defined_Items flag chooses the prize source: either any
 * material (doSpin) or the configured Common, Rare and VeryRare tables plus MostCommonItem
 * (doUserDefinedSpin). The getCommonId, getRareId and getVRareId helpers write the chosen material
 * and amount into the shared fields m and y, which the spin methods read right after, so a lookup
 * must come before the stack is built. Each win goes to the plugin's log with a timestamp.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune;

import com.valrevio.idiotonastic.plugins.WheelOfFortune.player.SpinPlayer;
import com.valrevio.idiotonastic.plugins.WheelOfFortune.utils.SerializableFilesManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Spin
{
	/**
	 * Static Vault economy handle; it is dereferenced whenever Economy is true in the config, so
	 * it must be set before such a spin.
	 */
	public static Economy econ = null;
	public Main plugin;
	/**
	 * Lists every Material constant name: Arrays.toString gives "[A, B, C]", the regex drops the
	 * first and last character (the brackets), and splitting on ", " leaves A, B and C.
	 */
	public static String[] matVal()
	{
	       return Arrays.toString(Material.values()).replaceAll("^.|.$", "").split(", ");
	}
	ArrayList<String> didCommand = new ArrayList<String>();
    public Server ser;
    /**
     * Timestamp pattern for the win log; a new Date is formatted for each win.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    Date date = new Date();
    Boolean DEBUG = false;
    public Spin(Main plugin)
    {
        this.plugin = plugin;
    }
    /**
     * Answers true once per name held in didCommand and removes it, so a second call for the same
     * name returns false.
     */
    public boolean Reward(String name)
    {
        if (didCommand.contains(name))
        {
            didCommand.remove(name);
            return true;
        }
        else
            
            return false;
    }
    public int getPermSpins(String username)
    {
        return 0;
    }
    public void playerSpin(Player player) {
    	// A fresh record keyed by display name is saved only when none is stored; the stored
    	// record is loaded in either case, so all later changes act on the loaded copy.
    	SpinPlayer pl = new SpinPlayer();
    	pl.setUsername(player.getDisplayName());
    	
    	if(!SerializableFilesManager.containsPlayer(player.getDisplayName())){
		   pl.restspins(player);
		   SerializableFilesManager.savePlayer(pl);
    	}

		pl = SerializableFilesManager.loadPlayer(player.getDisplayName());
		 // Operators may spin without the canspin permission; everyone else needs it.
		 if (!player.isOp() && !(player.hasPermission("wheeloffortune.canspin"))) {
		        player.sendMessage(ChatColor.RED + "Sorry your not alloowed to /spin!");
		    } else {
		        // A loaded record is refilled on the first spin of a new day.
		        pl.restspins(player);
		        // The price is taken only when the spins check below lets the spin run. A failed
		        // withdrawal ends the command before any spin is used.
		        if (plugin.config.c.getBoolean("Economy") && !(player.hasPermission("wheeloffortune.proceoverride"))
		                && (pl.getSpins() > 0 || player.hasPermission("wheeloffortune.timeroverride"))) {
		  	      // Price is read as an int (100 by default) and withdrawn before the spin;
		  	      // holders of proceoverride are never charged.
		  	      int p = plugin.config.c.getInt("Price");
		          EconomyResponse r = econ.withdrawPlayer(player, p);
		          if (!r.transactionSuccess()) {
		              player.sendMessage(String.format("An error occured: %s", r.errorMessage));
		              return;
		          }
		          // r.amount and r.balance are formatted by the economy to show the charge and the
		          // remaining balance.
		          player.sendMessage(String.format("You have spent %s and now have %s", econ.format(r.amount),econ.format(r.balance)));
		          
		  	      }
		
		        // timeroverride lets a spin run even when the stored count is zero or lower.
		        if (pl.getSpins() <= 0 && !(player.hasPermission("wheeloffortune.timeroverride"))) {
		            player.sendMessage(ChatColor.RED + "You have no more spins remaining today.");
		        } else {
		            player.sendMessage("Good Luck!");
		            if (plugin.config.c.getBoolean("User_Defined_Items")) {
		                doUserDefinedSpin(player);
		            } else
		                doSpin(player);
		            // Each run uses one spin, including under timeroverride, and the record is
		            // saved at once.
		            pl.setSpins(pl.getSpins()-1);
		            SerializableFilesManager.savePlayer(pl);
		        }
		    }
    }
    /**
     * Amount of the current prize; written by the spin methods and the get*Id helpers and read
     * when the stack is built.
     */
    public int y = 1;
    /**
     * Material of the current prize, shared in the same way as y; ACACIA_BOAT is only its starting
     * value.
     */
    public Material m = Material.ACACIA_BOAT;
    public void doSpin(Player player){
    	String[] MatVal = matVal();
        int id = 1;
        Random rand = new Random();
        PlayerInventory inventory = player.getInventory();
        // rarity runs from 1 to 1000. Values 1 to 994 (994 in 1000) give a random material; 995 to
        // 1000 (6 in 1000) give a Rare table entry.
        int rarity = rand.nextInt(1000) + 1;
        if (rarity <= 994) {
            // id runs from 1 to 500, so only names at indexes 1 to 500 of matVal can be drawn. The
            // amount is 1 to 8.
            id = rand.nextInt(500) + 1;
            Random amountRandom = new Random();
            y = amountRandom.nextInt(8) + 1;
            m = Material.getMaterial(MatVal[id]);
            if(DEBUG){
            	player.sendMessage("DEBUG: " + MatVal[id]);
            }
            ItemStack itemstack = new ItemStack(m, y);
            // addItem returns the stacks that did not fit; they are dropped at the player's
            // location so none of the prize is lost.
            for (ItemStack rest : inventory.addItem(itemstack).values()) {
                player.getWorld().dropItem(player.getLocation(), rest);
            }
            // Turns e.g. GRASS_BLOCK into "grass block" for the chat message.
            String itemname =   itemstack.getType().toString().toLowerCase().replace('_', ' ');
            player.sendMessage("You won: "+ y + " of " + itemname+" !");
            boolean isRare = false;
            plugin.logs.logPlayer(player.getName(), m.toString(), y, dateFormat.format(new Date()), isRare, false);
        } 
        else {
        // Rare number 1 to 6 matches the six Rare entries; getRareId sets m and y from the config.
        int rareid = rand.nextInt(6) + 1;
      switch(rareid){
      	case 1:
      		getRareId(1);
      		break;
      	case 2:
      		getRareId(2);
      		break;
      	case 3:
      		getRareId(3);
      		break;
      	case 4:
      		getRareId(4);
      		break;
      	case 5:
      		getRareId(5);
      		break;
      	case 6:
      		getRareId(6);
      		break;
      }
            ItemStack itemstack = new ItemStack(m, y);
            for (ItemStack rest : inventory.addItem(itemstack).values()) {
                player.getWorld().dropItem(player.getLocation(), rest);
            }
            player.sendMessage(ChatColor.GREEN + "You won a rare item!");
            // A rare win is announced to the whole server.
            plugin.getServer().broadcastMessage(ChatColor.DARK_PURPLE+ player.getName() + ChatColor.GREEN + " won a rare item!");
            boolean isRare = true;
            plugin.logs.logPlayer(player.getName(), m.toString(), y, dateFormat.format(new Date()), isRare, false);
    }
		
    }
    /**
     * Reads Common.Item_<no> and its _Ammount into m and y; with the default file, no 3 gives DIRT
     * and 3.
     */
    public void getCommonId(int no){
    	m = Material.getMaterial(plugin.config.c.getString("Common.Item_" + no));
    	y = plugin.config.c.getInt("Common.Item_" + no + "_Ammount");
    }
    public void getRareId(int no){
    	m = Material.getMaterial(plugin.config.c.getString("Rare.Item_" + no));
    	y = plugin.config.c.getInt("Rare.Item_" + no + "_Ammount");
    }
    public void getVRareId(int no){
    	m = Material.getMaterial(plugin.config.c.getString("VeryRare.Item_" + no));
    	y = plugin.config.c.getInt("VeryRare.Item_" + no + "_Ammount");
    }
    public void doUserDefinedSpin(Player player)
    {
        Random rand = new Random();
        PlayerInventory inventory = player.getInventory();
        Material mostCommonItem = Material.getMaterial(plugin.config.c.getString("MostCommonItem"));
        // The thresholds split roll (1 to 1000) into tiers: 501 to 1000 (500 values) gives
        // MostCommonItem, 11 to 500 (490) a Common entry, 2 to 10 (9) a Rare entry, and 1 alone a
        // VeryRare entry.
        int roll = rand.nextInt(1000) + 1;
        double commonThreshold = 500;
        double rareThreshold = 10;
        double veryRareThreshold = 1;
        boolean isRare = false;
        boolean isVeryRare = false;
        if (roll <= commonThreshold && roll > rareThreshold) {
        	// Common number 1 to 20, one for each default Common entry.
        	int commonid = rand.nextInt(20)+1;
        	switch(commonid){
        		case 1:
        			getCommonId(1);
        			break;
        		case 2:
        			getCommonId(2);
        			break;	
        		case 3:
        			getCommonId(3);
        			break;	
        		case 4:
        			getCommonId(4);
        			break;
        		case 5:
        			getCommonId(5);
        			break;
        		case 6:
        			getCommonId(6);
        			break;
        		case 7:
        			getCommonId(7);
        			break;
        		case 8:
        			getCommonId(8);
        			break;
        		case 9:
        			getCommonId(9);
        			break;
        		case 10:
        			getCommonId(10);
        			break;
        		case 11:
        			getCommonId(11);
        			break;
        		case 12:
        			getCommonId(12);
        			break;
        		case 13:
        			getCommonId(13);
        			break;
        		case 14:
        			getCommonId(14);
        			break;
        		case 15:
        			getCommonId(15);
        			break;
        		case 16:
        			getCommonId(16);
        			break;
        		case 17:
        			getCommonId(17);
        			break;
        		case 18:
        			getCommonId(18);
        			break;
        		case 19:
        			getCommonId(19);
        			break;
        		case 20:
        			getCommonId(20);
        			break;	
        	}
        } 
        else if (roll <= rareThreshold && roll > veryRareThreshold) {
        	// Only this branch sets isRare, which the log call at the end receives.
        	isRare = true;
            int rareid = rand.nextInt(6) + 1;
          switch(rareid){
          	case 1:
          		getRareId(1);
          		break;
          	case 2:
          		getRareId(2);
          		break;
          	case 3:
          		getRareId(3);
          		break;
          	case 4:
          		getRareId(4);
          		break;
          	case 5:
          		getRareId(5);
          		break;
          	case 6:
          		getRareId(6);
          		break;
          }
              player.sendMessage(ChatColor.GREEN + "You won a rare item!");
              plugin.getServer().broadcastMessage(ChatColor.DARK_PURPLE+ player.getName() + ChatColor.GREEN + " won a rare item!");
        } 
        else  if (roll <= veryRareThreshold) {
        	isVeryRare = true;
  	      // Draws 1 to 4, matching the four default VeryRare entries.
  	      int veryrareid = rand.nextInt(4) + 1;
  	      switch(veryrareid){
          	case 1:
          		getVRareId(1);
          		break;
          	case 2:
          		getVRareId(2);
          		break;
          	case 3:
          		getVRareId(3);
          		break;
          	case 4:
          		getVRareId(4);
          		break;
          	case 5:
          		getVRareId(5);
          		break;
          	case 6:
          		getVRareId(6);
          		break;
          }
          player.sendMessage(ChatColor.GREEN + "You won a very rare item!");
          plugin.getServer().broadcastMessage(ChatColor.DARK_PURPLE+ player.getName() + ChatColor.GREEN + " won a very rare item!");
  	  }
        else {
            
            // Fallback for the top half of rolls: the configured MostCommonItem in an amount of 1
            // to 8.
            m = mostCommonItem;
            y = rand.nextInt(8) + 1;

        }

        // m and y were set by whichever branch above matched the roll.
        ItemStack itemstack = new ItemStack(m, y);
        String itemname =   itemstack.getType().toString().toLowerCase().replace('_', ' ');
        player.sendMessage("You won: "+ y + " of " + itemname+" !");
        for (ItemStack rest : inventory.addItem(itemstack).values()) {
            player.getWorld().dropItem(player.getLocation(), rest);
        }
        // Both flags stay false for Common and MostCommonItem wins, so the log can tell the three
        // tiers apart.
        plugin.logs.logPlayer(player.getName(), m.toString(), y, dateFormat.format(new Date()), isRare, isVeryRare);
       }
}
