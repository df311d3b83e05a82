/*
 * Builds the reward item lists for five rarity tiers from the plugin's config and hands them to
 * the plugin in one setItems call. Each tier key (common, uncommon, rare, legendary, mythical)
 * holds one string per item: a material name, an amount, then optional key:value tokens for a
 * display name, lore lines, a map command or enchantments. populateItems first refills the static
 * enchantment lookup through setEnch, then runs the same parse loop once per tier. The mythical
 * loop numbers lore lines by their order rather than by key. A bad material or amount becomes one
 * potato, and a bad enchantment token is skipped, each with a console message.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.utils;

import com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.WheelOfFortune;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemLoader {

	/**
	 * Resolved once, when the class is first initialised, so the WheelOfFortune plugin must
	 * already be loaded before ItemLoader is first used.
	 */
	private static WheelOfFortune plugin = WheelOfFortune.getPlugin(WheelOfFortune.class);
	/**
	 * Maps the exact upper-case Bukkit constant names used in config tokens to Enchantment values;
	 * the lookup is case-sensitive, so DAMAGE_ALL:5 finds an enchantment while damage_all:5 does
	 * not.
	 */
	private static HashMap<String, Enchantment> enchList = new HashMap<String, Enchantment>();
	
	/**
	 * Can be called again to reload: every tier list is built fresh here, and only the enchantment
	 * map is kept between calls.
	 */
	public static void populateItems(){
		// Refilling on every call does no harm, since put replaces the same keys and the map keeps
		// its fixed contents.
		ItemLoader.setEnch();
		System.out.println("[WheelOfFortune] populating items from config.");
		// getStringList gives an empty list for a missing key, so an absent tier yields an empty
		// item list rather than an error.
		List<String> commonlist = plugin.getConfig().getStringList("common");
		List<ItemStack> itemlistC = new ArrayList<ItemStack>();
		// An entry that fails to parse becomes a fresh potato, so no earlier reward is changed.
		ItemStack item = new ItemStack(Material.POTATO, 1);
		// load Common loot
		for( int x = 0; x < commonlist.size(); x++ ){
			// Entries split on single spaces, so names and lore cannot hold spaces; underscores
			// stand in for them and become spaces below. Example: DIAMOND_SWORD 1 Name:&bBig_Blade
			// DAMAGE_ALL:5 gives the material, the amount, then two option tokens at indexes 2 and
			// 3.
			String[] st = commonlist.get(x).split(" ");

			try{
				// Catches both an amount that is not a number and an entry with no amount at all,
				// where st[1] does not exist.
				item = new ItemStack(Material.matchMaterial(st[0]), Integer.parseInt(st[1]));
			}catch(Exception e){
				System.out.println("Invalid config entry at: " + st[0]);
				item = new ItemStack(Material.POTATO, 1);
			}
			// Option tokens start at index 2, so the inner loop only does work when the entry has
			// more than two words.
			if( st.length > 1 ){
				ItemMeta meta = item.getItemMeta();
				List<String> lore = new ArrayList<String>();
				Enchantment e = null;
				for( int y = 2; y < st.length; y++ ){
					// Empty tokens, left by doubled spaces, are skipped.
					if( st[y] != null && !st[y].trim().isEmpty() ){
						// The value is only the text between the first and second colon, so a
						// value cannot contain a colon; a token with no colon has no ste[1], and
						// the Name and lore branches then throw.
						String[] ste = st[y].split(":");				
						// A map accepts only Name and command; any other key, including Lore1 to
						// Lore3 and enchantments, is ignored for it.
						if(item.getType().equals(Material.MAP)){
							if(ste[0].equalsIgnoreCase("Name")){
								// & colour codes become section-sign codes, so Name:&bBig_Blade
								// shows Big Blade in colour b.
								meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ste[1].replace("_", " ")));
							}else if(ste[0].equalsIgnoreCase("command")){
								// The command text is stored as the map's first lore line.
								lore.add(0, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}
						}else{
							if(ste[0].equalsIgnoreCase("Name")){
								meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ste[1].replace("_", " ")));
							}else if(ste[0].equalsIgnoreCase("Lore1")){
								// Lore lines go in with List.add at a fixed index, so Lore2 needs
								// one line already present and Lore3 needs two; a lower index
								// throws IndexOutOfBoundsException, which nothing here catches. A
								// Lore1 placed after Lore2 is inserted ahead of it and pushes it
								// down.
								lore.add(0, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}else if(ste[0].equalsIgnoreCase("Lore2")){
								lore.add(1, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}else if(ste[0].equalsIgnoreCase("Lore3")){
								lore.add(2, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}else{
								if(plugin.getDebug()) System.out.println("enc " + ste[0] + " " + ste[1]);
								// Any other key is taken as an enchantment name; with debug on,
								// the raw key and level are printed first.
								e = enchList.get(ste[0]);
								// The true flag lets the level go past the enchantment's normal
								// maximum. An unknown key or a missing level skips this token only.
								try {
									meta.addEnchant(e, Integer.valueOf(ste[1]), true);
								} catch (Exception ex) {
									System.out.println("Invalid config entry at: " + st[y]);
								}
							}
						}						
						// The same meta object is written back after each token, so the item
						// carries every token applied so far.
						item.setItemMeta(meta);
					}
				}
			}
			if(plugin.getDebug()) System.out.println("loaded C: " + st[0] + " " + st[1]);
			// Each entry that finishes parsing adds one stack, so the list keeps config order,
			// potato fallbacks included.
			itemlistC.add(item);
		}
		// Uncommon entries use the same format and rules as the common loop.
		List<String> uncommonlist = plugin.getConfig().getStringList("uncommon");
		List<ItemStack> itemlistU = new ArrayList<ItemStack>();
		
		// load uncommon items
		for( int x = 0; x < uncommonlist.size(); x++ ){
			String[] st = uncommonlist.get(x).split(" ");
			try{
			item = new ItemStack(Material.matchMaterial(st[0]), Integer.parseInt(st[1]));
			}catch(Exception e){
				System.out.println("Invalid config entry at: " + st[0]);
				item = new ItemStack(Material.POTATO, 1);
			}
			Enchantment e = null;
			if( st.length > 1 ){
				ItemMeta meta = item.getItemMeta();
				List<String> lore = new ArrayList<String>();
				for(int y = 2; y < st.length; y++ ){
					if( st[y] != null && !st[y].trim().isEmpty() ){
						String[] ste = st[y].split(":");	
						// The type alone decides, so a map keeps the map branch once its Name is set.
						if(item.getType().equals(Material.MAP)){
							if(ste[0].equalsIgnoreCase("Name")){
								meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ste[1].replace("_", " ")));
							}else if(ste[0].equalsIgnoreCase("command")){
								lore.add(0, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}
						}else{
							if(ste[0].equalsIgnoreCase("Name")){
								meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ste[1].replace("_", " ")));
							}else if(ste[0].equalsIgnoreCase("Lore1")){
								lore.add(0, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}else if(ste[0].equalsIgnoreCase("Lore2")){
								lore.add(1, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}else if(ste[0].equalsIgnoreCase("Lore3")){
								lore.add(2, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}else{
								// Unlike the common loop, nothing is printed before the
								// enchantment lookup.
								e = enchList.get(ste[0]);
								try {
									meta.addEnchant(e, Integer.valueOf(ste[1]), true);
								} catch (Exception ex) {
									System.out.println("Invalid config entry at: " + st[y]);
								}
							}
						}
						item.setItemMeta(meta);
					}
				}
			}
			if(plugin.getDebug()) System.out.println("loaded U: " + st[0] + " " + st[1]);
			itemlistU.add(item);
		}
		// Rare entries use the same format and rules.
		List<String> rarelist = plugin.getConfig().getStringList("rare");
		List<ItemStack> itemlistR = new ArrayList<ItemStack>();
		
		// load rare items
		for( int x = 0; x < rarelist.size(); x++ ){
			String[] st = rarelist.get(x).split(" ");
			try{
				item = new ItemStack(Material.matchMaterial(st[0]), Integer.parseInt(st[1]));
			}catch(Exception e){
				System.out.println("Invalid config entry at: " + st[0]);
				item = new ItemStack(Material.POTATO, 1);
			}
			Enchantment e = null;
			if( st.length > 1 ){
				ItemMeta meta = item.getItemMeta();
				List<String> lore = new ArrayList<String>();
				for(int y = 2; y < st.length; y++ ){
					if( st[y] != null && !st[y].trim().isEmpty() ){
						String[] ste = st[y].split(":");		
						if(item.getType().equals(Material.MAP)){
							if(ste[0].equalsIgnoreCase("Name")){
								meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ste[1].replace("_", " ")));
							}else if(ste[0].equalsIgnoreCase("command")){
								lore.add(0, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}
						}else{
							if(ste[0].equalsIgnoreCase("Name")){
								meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ste[1].replace("_", " ")));
							}else if(ste[0].equalsIgnoreCase("Lore1")){
								lore.add(0, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}else if(ste[0].equalsIgnoreCase("Lore2")){
								lore.add(1, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}else if(ste[0].equalsIgnoreCase("Lore3")){
								lore.add(2, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}else{
								e = enchList.get(ste[0]);
								try {
									meta.addEnchant(e, Integer.valueOf(ste[1]), true);
								} catch (Exception ex) {
									System.out.println("Invalid config entry at: " + st[y]);
								}
							}
						}
						item.setItemMeta(meta);
					}
				}
			}
			if(plugin.getDebug()) System.out.println("loaded R: " + st[0] + " " + st[1]);
			itemlistR.add(item);
		}
		// Legendary entries use the same format and rules.
		List<String> legendarylist = plugin.getConfig().getStringList("legendary");
		List<ItemStack> itemlistL = new ArrayList<ItemStack>();
		
		// load legendary items
		for( int x = 0; x < legendarylist.size(); x++ ){
			String[] st = legendarylist.get(x).split(" ");
			try{
				item = new ItemStack(Material.matchMaterial(st[0]), Integer.parseInt(st[1]));
			}catch(Exception e){
				System.out.println("Invalid config entry at: " + st[0]);
				item = new ItemStack(Material.POTATO, 1);
			}
			Enchantment e = null;
			if( st.length > 1 ){
				ItemMeta meta = item.getItemMeta();
				List<String> lore = new ArrayList<String>();
				for(int y = 2; y < st.length; y++ ){

					if( st[y] != null && !st[y].trim().isEmpty() ){
						String[] ste = st[y].split(":");	
						if(item.getType().equals(Material.MAP)){
							if(ste[0].equalsIgnoreCase("Name")){
								meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ste[1].replace("_", " ")));
							}else if(ste[0].equalsIgnoreCase("command")){
								lore.add(0, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}
						}else{
							if(ste[0].equalsIgnoreCase("Name")){
								meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ste[1].replace("_", " ")));
							}else if(ste[0].equalsIgnoreCase("Lore1")){
								lore.add(0, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}else if(ste[0].equalsIgnoreCase("Lore2")){
								lore.add(1, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}else if(ste[0].equalsIgnoreCase("Lore3")){
								lore.add(2, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								meta.setLore(lore);
							}else{
								e = enchList.get(ste[0]);
								try {
									meta.addEnchant(e, Integer.valueOf(ste[1]), true);
								} catch (Exception ex) {
									System.out.println("Invalid config entry at: " + st[y]);
								}
							}
						}
						item.setItemMeta(meta);
					}
				}
			}
			if(plugin.getDebug()) System.out.println("loaded L: " + st[0] + " " + st[1]);
			itemlistL.add(item);
		}
		// Mythical entries differ only in how lore keys are read and when lore is written.
		List<String> mythicallist = plugin.getConfig().getStringList("mythical");
		List<ItemStack> itemlistM = new ArrayList<ItemStack>();
		
		// load mythical loot
		for( int x = 0; x < mythicallist.size(); x++ ){
			String[] st = mythicallist.get(x).split(" ");
			if(plugin.getDebug())System.out.println("Meta: " + st);
			try{
				item = new ItemStack(Material.matchMaterial(st[0]), Integer.parseInt(st[1]));
			}catch(Exception e){
				System.out.println("Invalid config entry at: " + st[0]);
				item = new ItemStack(Material.POTATO, 1);
			}
			Enchantment e = null;
			if( st.length > 1 ){
				ItemMeta meta = item.getItemMeta();
				// q counts the lore lines added so far and is the index for the next one, so a
				// lore insert here always lands at the end of the list and cannot go out of range.
				int q = 0;
				List<String> lore = new ArrayList<String>();
				for(int y = 2; y < st.length; y++ ){
					if( st[y] != null && !st[y].trim().isEmpty() ){
						String[] ste = st[y].split(":");
						if(plugin.getDebug())System.out.println("Meta: " + st[y]);
						if( ste[0] != null && ste[0] != " " ){
							if(item.getType().equals(Material.MAP)){
								if(ste[0].equalsIgnoreCase("Name")){
									meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ste[1].replace("_", " ")));
								}else if(ste[0].equalsIgnoreCase("command")){
									lore.add(0, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
									meta.setLore(lore);
								}
							}else{
								if(ste[0].equalsIgnoreCase("Name")){
									meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
								}else if(ste[0].contains("Lore")){
									if(plugin.getDebug())System.out.println("Lore: " + q + " " + ste[0] + " " + ste[1]);
									// The number in the key is ignored: Lore3:a Lore1:b gives the
									// lore lines a then b.
									lore.add(q, ChatColor.translateAlternateColorCodes('&', ste[1]).replace("_", " "));
									q++;
								}else{
									e = enchList.get(ste[0]);
									try {
										meta.addEnchant(e, Integer.parseInt(ste[1]), true);
									} catch (Exception ex) {
										System.out.println("Invalid config entry at: " + st[y]);
									}
								}
							}
						}	
						// Lore is set after every non-empty token, not only after lore tokens, so
						// the meta always holds the current list.
						meta.setLore(lore);
						item.setItemMeta(meta);	
					}	
				}					
			}
			if(plugin.getDebug()) System.out.println("loaded M: " + st[0] + " " + st[1]);
			itemlistM.add(item);
		}
		// With debug on, each tier's list is printed through ItemStack's toString.
		if(plugin.getDebug()){
			System.out.println(itemlistC);
			System.out.println(itemlistU);
			System.out.println(itemlistR);
			System.out.println(itemlistL);
			System.out.println(itemlistM);
		}
		// The five lists go to the plugin in a fixed order: common, uncommon, rare, legendary,
		// mythical.
		plugin.setItems(itemlistC, itemlistU, itemlistR, itemlistL, itemlistM);
	}
	
	/**
	 * Fills the name-to-enchantment map used by the token parser; the keys repeat the Bukkit
	 * constant names, so config tokens must use names such as DAMAGE_ALL or LOOT_BONUS_BLOCKS
	 * exactly.
	 */
	private static void setEnch(){
		enchList.put("ARROW_DAMAGE", Enchantment.ARROW_DAMAGE);
		enchList.put("ARROW_FIRE", Enchantment.ARROW_FIRE);
		enchList.put("ARROW_INFINITE", Enchantment.ARROW_INFINITE);
		enchList.put("ARROW_KNOCKBACK", Enchantment.ARROW_KNOCKBACK);
		enchList.put("BINDING_CURSE", Enchantment.BINDING_CURSE);
		enchList.put("CHANNELING", Enchantment.CHANNELING);
		enchList.put("DAMAGE_ALL", Enchantment.DAMAGE_ALL);
		enchList.put("DAMAGE_ARTHROPODS", Enchantment.DAMAGE_ARTHROPODS);
		enchList.put("DAMAGE_UNDEAD", Enchantment.DAMAGE_UNDEAD);
		enchList.put("DEPTH_STRIDER", Enchantment.DEPTH_STRIDER);
		enchList.put("DIG_SPEED", Enchantment.DIG_SPEED);
		enchList.put("DURABILITY", Enchantment.DURABILITY);
		enchList.put("FIRE_ASPECT", Enchantment.FIRE_ASPECT);
		enchList.put("FROST_WALKER", Enchantment.FROST_WALKER);
		enchList.put("IMPALING", Enchantment.IMPALING);
		enchList.put("KNOCKBACK", Enchantment.KNOCKBACK);
		enchList.put("LOOT_BONUS_BLOCKS", Enchantment.LOOT_BONUS_BLOCKS);
		enchList.put("LOOT_BONUS_MOBS", Enchantment.LOOT_BONUS_MOBS);
		enchList.put("LOYALTY", Enchantment.LOYALTY);
		enchList.put("LUCK", Enchantment.LUCK);
		enchList.put("LURE", Enchantment.LURE);
		enchList.put("MENDING", Enchantment.MENDING);
		enchList.put("MULTISHOT", Enchantment.MULTISHOT);
		enchList.put("OXYGEN", Enchantment.OXYGEN);
		enchList.put("PIERCING", Enchantment.PIERCING);
		enchList.put("PROTECTION_ENVIRONMENTAL", Enchantment.PROTECTION_ENVIRONMENTAL);
		enchList.put("PROTECTION_EXPLOSIONS", Enchantment.PROTECTION_EXPLOSIONS);
		enchList.put("PROTECTION_FALL", Enchantment.PROTECTION_FALL);
		enchList.put("PROTECTION_FIRE", Enchantment.PROTECTION_FIRE);
		enchList.put("PROTECTION_PROJECTILE", Enchantment.PROTECTION_PROJECTILE);
		enchList.put("QUICK_CHARGE", Enchantment.QUICK_CHARGE);
		enchList.put("RIPTIDE", Enchantment.RIPTIDE);
		enchList.put("SILK_TOUCH", Enchantment.SILK_TOUCH);
		enchList.put("SWEEPING_EDGE", Enchantment.SWEEPING_EDGE);
		enchList.put("THORNS", Enchantment.THORNS);
		enchList.put("VANISHING_CURSE", Enchantment.VANISHING_CURSE);
		enchList.put("WATER_WORKER", Enchantment.WATER_WORKER);
	}
}
