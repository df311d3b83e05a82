// Stand-in for the Bukkit API: the item meta behind every ItemStack. An unset display name reads "".
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInItemMeta implements ItemMeta {
	private String displayName = "";
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name == null ? "" : name;
	}

	@Override
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	@Override
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		if (ench == null) {
			throw new IllegalArgumentException("Enchantment cannot be null");
		}
		// The ignoreLevelRestriction flag is not read, so any level is stored; Bukkit's item meta
		// refuses a level outside the enchantment's range unless that flag is set.
		return !Integer.valueOf(level).equals(enchants.put(ench, level));
	}

	@Override
	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<Enchantment, Integer>(enchants);
	}

	@Override
	public StandInItemMeta clone() {
		StandInItemMeta copy = new StandInItemMeta();
		copy.displayName = displayName;
		copy.setLore(lore);
		copy.enchants.putAll(enchants);
		return copy;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof StandInItemMeta)) {
			return false;
		}
		StandInItemMeta meta = (StandInItemMeta) other;
		return displayName.equals(meta.displayName) && Objects.equals(lore, meta.lore) && enchants.equals(meta.enchants);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore, enchants);
	}

	@Override
	public String toString() {
		return (displayName.isEmpty() ? "" : " \"" + displayName + "\"") + (lore == null ? "" : " lore " + lore)
				+ (enchants.isEmpty() ? "" : " " + enchants);
	}
}
