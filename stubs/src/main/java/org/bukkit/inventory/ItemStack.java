// Stand-in for the Bukkit API: a stack of one material, with its meta.
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInItemMeta;

/**
 * equals is not overridden, so two stacks are equal only when they are the same object; Bukkit
 * compares amount, type and meta.
 */
public class ItemStack {
	private final Material type;
	private int amount;
	private ItemMeta meta = new StandInItemMeta();

	public ItemStack(Material type, int amount) {
		if (type == null) {
			throw new IllegalArgumentException("Material cannot be null");
		}
		this.type = type;
		this.amount = amount;
	}

	@Deprecated
	public ItemStack(int type, int amount) {
		this(Material.getMaterial(type), amount);
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount);
		this.meta = stack.meta.clone();
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? new StandInItemMeta() : itemMeta.clone();
		return true;
	}

	public boolean isSimilar(ItemStack stack) {
		return stack != null && type == stack.type && meta.equals(stack.meta);
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return meta.getEnchants();
	}

	public void addUnsafeEnchantment(Enchantment ench, int level) {
		meta.addEnchant(ench, level, true);
	}

	@Override
	public String toString() {
		return "ItemStack{" + type + " x " + amount + meta + "}";
	}
}
