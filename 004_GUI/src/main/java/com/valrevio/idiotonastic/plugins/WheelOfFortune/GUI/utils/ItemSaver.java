/*
 * Saves a held item stack as one line of text in a tier's string list in the plugin config. The
 * line is the material name and amount, followed by space-separated tokens for enchantments, name
 * and lore, or, for maps, for name and commands. addItem builds the line, checks the tier in
 * args[0], writes and saves the config, then calls ItemLoader.populateItems() so the loaded items
 * include the new entry. Callers must pass at least one argument, because args[0] is always read.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.utils;

import com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.WheelOfFortune;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemSaver {
	private static WheelOfFortune plugin = WheelOfFortune.getPlugin(WheelOfFortune.class);
	/**
	 * Maps each enchantment to the token name written into the save line; setEnch fills it, and
	 * repeated calls overwrite the same keys, so it keeps one entry per enchantment listed there.
	 */
	private static HashMap<Enchantment, String> enchList = new HashMap<Enchantment, String>();
	public static void addItem(Player player,ItemStack item,String[] args){
		setEnch();
		// Base line "TYPE amount", e.g. "MAP 1"; the non-map branch rebuilds it after a possible
		// amount change.
		String saveString = String.format("%s %s", item.getType().name(),item.getAmount());
		if(item.getType().equals(Material.MAP)){
			// maps store their lore lines as commands
			ItemMeta meta = item.getItemMeta();
			List<String> lore = meta.getLore();
			// An empty display name adds no Name token; on this branch the name's spaces are kept.
			if(!meta.getDisplayName().isEmpty()){
				saveString+=String.format(" Name:%s", meta.getDisplayName());
			}
			if(lore != null){
				for(int p = 0; p < lore.size();p++){
					if(!lore.get(p).isEmpty()){
						saveString+=String.format(" command:%s", lore.get(p));
					}
				}
			}
		}else{
			if(args.length>1){
				try{
					// A non-numeric args[1] throws here, so the usage message is sent and nothing
					// is saved; a number changes the passed stack's amount.
					int amount = Integer.valueOf(args[1]);
					item.setAmount(amount);
				}catch(Exception e){
					player.sendMessage(ChatColor.LIGHT_PURPLE+"please use /wofAdd [common|uncommon|rare|legendary|mythical] <amount>");
					return;
				}
			}
			saveString = String.format("%s %s", item.getType().name(),item.getAmount());
			Map<Enchantment, Integer> enchants = item.getEnchantments();
			ItemMeta meta = item.getItemMeta();
			if(!item.getEnchantments().isEmpty()){
				// Walking Enchantment.values() writes tokens in that fixed order rather than the
				// map's order, e.g. Sharpness V gives " DAMAGE_ALL:5".
				for(int x = 0; x< Enchantment.values().length;x++){
					Enchantment e = Enchantment.values()[x];
					if(enchants.containsKey(e)){
						saveString+=String.format(" %s:%s", enchList.get(e),enchants.get(e));
					}
				}
			}
			List<String> lore = meta.getLore();
			if(!meta.getDisplayName().isEmpty()){
				// Spaces become underscores because tokens are split on spaces, e.g. "Big Blade"
				// is written as Name:Big_Blade.
				saveString+=String.format(" Name:%s", meta.getDisplayName().replace(" ","_"));
			}
			if(lore != null){
				// Only the first three lore lines are saved, each only when non-empty, as Lore1 to
				// Lore3.
				if(lore.size() > 0 && !lore.get(0).isEmpty()){
					saveString+=String.format(" Lore1:%s", lore.get(0).replace(" ","_"));
				}
				if(lore.size() > 1 && !lore.get(1).isEmpty()){
					saveString+=String.format(" Lore2:%s", lore.get(1).replace(" ","_"));
				}
				if(lore.size() > 2 && !lore.get(2).isEmpty()){
					saveString+=String.format(" Lore3:%s", lore.get(2).replace(" ","_"));
				}
			}
		}
		// The tier check ignores case, but the config key below uses args[0] exactly as typed; an
		// unknown tier returns before anything is written.
		if(!args[0].equalsIgnoreCase("common")&&!args[0].equalsIgnoreCase("uncommon")&&!args[0].equalsIgnoreCase("rare")&&!args[0].equalsIgnoreCase("legendary") && !args[0].equalsIgnoreCase("mythical")){
			player.sendMessage(ChatColor.LIGHT_PURPLE+"please use /SpinAdd [common|uncommon|rare|legendary|mythical] <amount>");
			return;
		}
		// Appends to the tier's existing list, so the same item added twice is stored twice; e.g.
		// a named Sharpness V diamond sword in "rare" becomes "DIAMOND_SWORD 1 DAMAGE_ALL:5
		// Name:Big_Blade".
		List<String> cfg = plugin.getConfig().getStringList(args[0]);
		cfg.add(saveString);
		plugin.getConfig().set(args[0], cfg);
		plugin.saveConfig();
		plugin.getConfig();
		// Reloads the item lists from the config so the new entry is picked up.
		ItemLoader.populateItems();
		// Shows the amount that was saved: args[1] when it set the stack's amount, else the stack's own.
		player.sendMessage(String.format(ChatColor.LIGHT_PURPLE+"Added %s x %s to list %s.", item.getType().name().toLowerCase().replace("_", " "),String.valueOf(item.getAmount()),args[0]));
	}
	/**
	 * Called at the start of every addItem, so the map is filled before any lookup.
	 */
	private static void setEnch(){
		enchList.put(Enchantment.ARROW_DAMAGE, "ARROW_DAMAGE");
		enchList.put(Enchantment.ARROW_FIRE, "ARROW_FIRE");
		enchList.put(Enchantment.ARROW_INFINITE, "ARROW_INFINITE");
		enchList.put(Enchantment.ARROW_KNOCKBACK, "ARROW_KNOCKBACK");
		enchList.put(Enchantment.BINDING_CURSE, "BINDING_CURSE");
		enchList.put(Enchantment.CHANNELING, "CHANNELING");
		enchList.put(Enchantment.DAMAGE_ALL, "DAMAGE_ALL");
		enchList.put(Enchantment.DAMAGE_ARTHROPODS, "DAMAGE_ARTHROPODS");
		enchList.put(Enchantment.DAMAGE_UNDEAD, "DAMAGE_UNDEAD");
		enchList.put(Enchantment.DEPTH_STRIDER, "DEPTH_STRIDER");
		enchList.put(Enchantment.DIG_SPEED, "DIG_SPEED");
		enchList.put(Enchantment.DURABILITY, "DURABILITY");
		enchList.put(Enchantment.FIRE_ASPECT, "FIRE_ASPECT");
		enchList.put(Enchantment.FROST_WALKER, "FROST_WALKER");
		enchList.put(Enchantment.IMPALING, "IMPALING");
		enchList.put(Enchantment.KNOCKBACK, "KNOCKBACK");
		enchList.put(Enchantment.LOOT_BONUS_BLOCKS, "LOOT_BONUS_BLOCKS");
		enchList.put(Enchantment.LOOT_BONUS_MOBS, "LOOT_BONUS_MOBS");
		enchList.put(Enchantment.LOYALTY, "LOYALTY");
		enchList.put(Enchantment.LUCK, "LUCK");
		enchList.put(Enchantment.LURE, "LURE");
		enchList.put(Enchantment.MENDING, "MENDING");
		enchList.put(Enchantment.MULTISHOT, "MULTISHOT");
		enchList.put(Enchantment.OXYGEN, "OXYGEN");
		enchList.put(Enchantment.PIERCING, "PIERCING");
		enchList.put(Enchantment.PROTECTION_ENVIRONMENTAL, "PROTECTION_ENVIRONMENTAL");
		enchList.put(Enchantment.PROTECTION_EXPLOSIONS, "PROTECTION_EXPLOSIONS");
		enchList.put(Enchantment.PROTECTION_FALL, "PROTECTION_FALL");
		enchList.put(Enchantment.PROTECTION_FIRE, "PROTECTION_FIRE");
		enchList.put(Enchantment.PROTECTION_PROJECTILE, "PROTECTION_PROJECTILE");
		enchList.put(Enchantment.QUICK_CHARGE, "QUICK_CHARGE");
		enchList.put(Enchantment.RIPTIDE, "RIPTIDE");
		enchList.put(Enchantment.SILK_TOUCH, "SILK_TOUCH");
		enchList.put(Enchantment.SWEEPING_EDGE, "SWEEPING_EDGE");
		enchList.put(Enchantment.THORNS, "THORNS");
		enchList.put(Enchantment.VANISHING_CURSE, "VANISHING_CURSE");
		enchList.put(Enchantment.WATER_WORKER, "WATER_WORKER");
	}
}
