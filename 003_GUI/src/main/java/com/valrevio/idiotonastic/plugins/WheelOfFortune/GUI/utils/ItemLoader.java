/*
 * Builds the five prize tiers from the plugin configuration and hands them to the plugin in one
 * setItems call. Each tier is a string list under common, uncommon, rare, legendary or mythical.
 * Every entry is split on spaces into a material name, an amount and optional enchantment tokens
 * of the form NAME:LEVEL. The five loops parse entries the same way and differ only in key and
 * target array, so a change to the entry format must be made in each of them. SpinScreen.randItem
 * calls this when its common tier is empty, then reads the new arrays back.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.utils;

import com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.WheelOfFortune;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class ItemLoader {
	private static WheelOfFortune plugin = WheelOfFortune.getPlugin(WheelOfFortune.class);
	
	/**
	 * Each call builds new arrays in config order, so index x of a tier holds list entry x.
	 */
	public static void populateItems() {
		System.out.println("[WheelOfFortune] populating items from config.");
	// A missing key gives an empty list and so a zero-length tier.
	List<String> commonlist = plugin.getConfig().getStringList("common");
	ItemStack[] itemlistC = new ItemStack[commonlist.size()];
	// Shared by every loop. An entry that fails to parse stores a fresh potato at that index,
	// so no earlier stack is stored twice or changed.
	ItemStack item = new ItemStack(Material.POTATO, 1);
	for (int x = 0; x < commonlist.size(); x++) {
		// Example: "DIAMOND 16" gives material DIAMOND with amount 16, which SpinScreen later
		// treats as the most it hands out.
		String[] st = commonlist.get(x).split(" ");
		try {
			// A missing amount token, a non-numeric amount or a failure to build the stack from
			// the matched material all end in the catch below.
			item = new ItemStack(Material.matchMaterial(st[0]), Integer.parseInt(st[1]));
		} 
		catch(Exception e){
			System.out.println("Invalid config entry at: " + st[0]);
			item = new ItemStack(Material.POTATO, 1);
		}
		// Tokens from index 2 on are enchantments; the empty tokens that doubled spaces produce
		// are skipped by the checks below.
		if (st.length > 2)
			for(int y = 2; y < st.length; y++) {
				if (st[y] != null)
					if (!st[y].trim().isEmpty()) {

						// "NAME:5" splits into the enchantment name and the level 5.
						String[] ste = st[y].split(":");
						Enchantment e = Enchantment.getByName(ste[0]);
						// Unsafe so that levels above the normal maximum are accepted. An unknown name
						// or a missing level skips this token only.
						try {
							item.addUnsafeEnchantment(e, Integer.parseInt(ste[1]));
						} catch (Exception ex) {
							System.out.println("Invalid config entry at: " + st[y]);
						}
					}
			}
		if (plugin.getDebug())
			System.out.println("loaded: " + st[0] + " " + st[1]);
		// The potato fallback is stored too, so a bad entry still counts toward the tier's size
		// and dilutes its odds.
		itemlistC[x] = item;
	}
	// Parsed exactly as the common loop, into the uncommon tier.
	List<String> uncommonlist = plugin.getConfig().getStringList("uncommon");
	ItemStack[] itemlistU = new ItemStack[uncommonlist.size()];
	for (int x = 0; x < uncommonlist.size(); x++) {
		String[] st = uncommonlist.get(x).split(" ");
		try {
			item = new ItemStack(Material.matchMaterial(st[0]), Integer.parseInt(st[1]));
		} 
		catch(Exception e){
			System.out.println("Invalid config entry at: " + st[0]);
			item = new ItemStack(Material.POTATO, 1);
		}
		if (st.length > 2)
			for(int y = 2; y < st.length; y++) {
				if (st[y] != null)
					if (!st[y].trim().isEmpty()) {

						String[] ste = st[y].split(":");
						Enchantment e = Enchantment.getByName(ste[0]);
						try {
							item.addUnsafeEnchantment(e, Integer.parseInt(ste[1]));
						} catch (Exception ex) {
							System.out.println("Invalid config entry at: " + st[y]);
						}
					}
			}
		if (plugin.getDebug())
			System.out.println("loaded: " + st[0] + " " + st[1]);
		itemlistU[x] = item;
	}
	// Same parsing, into the rare tier.
	List<String> rarelist = plugin.getConfig().getStringList("rare");
	ItemStack[] itemlistR = new ItemStack[rarelist.size()];
	for (int x = 0; x < rarelist.size(); x++) {
		String[] st = rarelist.get(x).split(" ");
		try {
			item = new ItemStack(Material.matchMaterial(st[0]), Integer.parseInt(st[1]));
		} 
		catch(Exception e){
			System.out.println("Invalid config entry at: " + st[0]);
			item = new ItemStack(Material.POTATO, 1);
		}
		if (st.length > 2)
			for(int y = 2; y < st.length; y++) {
				if (st[y] != null)
					if (!st[y].trim().isEmpty()) {

						String[] ste = st[y].split(":");
						Enchantment e = Enchantment.getByName(ste[0]);
						try {
							item.addUnsafeEnchantment(e, Integer.parseInt(ste[1]));
						} catch (Exception ex) {
							System.out.println("Invalid config entry at: " + st[y]);
						}
					}
			}
		if (plugin.getDebug())
			System.out.println("loaded: " + st[0] + " " + st[1]);
		itemlistR[x] = item;
	}
	// Same parsing, into the legendary tier.
	List<String> legendarylist = plugin.getConfig().getStringList("legendary");
	ItemStack[] itemlistL = new ItemStack[legendarylist.size()];
	for (int x = 0; x < legendarylist.size(); x++) {
		String[] st = legendarylist.get(x).split(" ");
		try {
			item = new ItemStack(Material.matchMaterial(st[0]), Integer.parseInt(st[1]));
		} 
		catch(Exception e){
			System.out.println("Invalid config entry at: " + st[0]);
			item = new ItemStack(Material.POTATO, 1);
		}
		if (st.length > 2)
			for(int y = 2; y < st.length; y++) {
				if (st[y] != null)
					if (!st[y].trim().isEmpty()) {

						String[] ste = st[y].split(":");
						Enchantment e = Enchantment.getByName(ste[0]);
						try {
							item.addUnsafeEnchantment(e, Integer.parseInt(ste[1]));
						} catch (Exception ex) {
							System.out.println("Invalid config entry at: " + st[y]);
						}
					}
			}
		if (plugin.getDebug())
			System.out.println("loaded: " + st[0] + " " + st[1]);
		itemlistL[x] = item;
	}
	
	// Same parsing, into the mythical tier.
	List<String> mythicallist = plugin.getConfig().getStringList("mythical");
	ItemStack[] itemlistM = new ItemStack[mythicallist.size()];
	for (int x = 0; x < mythicallist.size(); x++) {
		String[] st = mythicallist.get(x).split(" ");
		try {
			item = new ItemStack(Material.matchMaterial(st[0]), Integer.parseInt(st[1]));
		} 
		catch(Exception e){
			System.out.println("Invalid config entry at: " + st[0]);
			item = new ItemStack(Material.POTATO, 1);
		}
		if (st.length > 2)
			for(int y = 2; y < st.length; y++) {
				if (st[y] != null)
					if (!st[y].trim().isEmpty()) {

						String[] ste = st[y].split(":");
						Enchantment e = Enchantment.getByName(ste[0]);
						try {
							item.addUnsafeEnchantment(e, Integer.parseInt(ste[1]));
						} catch (Exception ex) {
							System.out.println("Invalid config entry at: " + st[y]);
						}
					}
			}
		if (plugin.getDebug())
			System.out.println("loaded: " + st[0] + " " + st[1]);
		itemlistM[x] = item;
	}
	// With debug on, dumps every parsed stack in tier order, common first.
	if (plugin.getDebug()) {
	for (int i = 0; i < itemlistC.length; i++){
		System.out.println(itemlistC[i].toString());
	}
	for (int i = 0; i < itemlistU.length; i++){
		System.out.println(itemlistU[i].toString());
	}
	for (int i = 0; i < itemlistR.length; i++){
		System.out.println(itemlistR[i].toString());
	}
	for (int i = 0; i < itemlistL.length; i++){
		System.out.println(itemlistL[i].toString());
	}
	for (int i = 0; i < itemlistM.length; i++){
		System.out.println(itemlistM[i].toString());
	}
	}
	// All five arrays are handed over together after parsing; a SpinScreen built earlier keeps its
	// old references until its own reload.
	plugin.setItems(itemlistC, itemlistU, itemlistR, itemlistL, itemlistM);
	}
}
