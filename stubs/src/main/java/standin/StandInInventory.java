// Stand-in for the Bukkit API: a screen's or a player's inventory. A stack whose amount drops to 0
// leaves its slot empty; stacks hold up to 64.
package standin;

import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
	private final ItemStack[] slots;
	private final String title;

	public StandInInventory(int size, String title) {
		this.slots = new ItemStack[size];
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int getSize() {
		return slots.length;
	}

	@Override
	public ItemStack getItem(int index) {
		if (slots[index] != null && slots[index].getAmount() <= 0) {
			slots[index] = null;
		}
		return slots[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		slots[index] = item;
	}

	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int left = items[i].getAmount();
			for (int slot = 0; slot < slots.length && left > 0; slot++) {
				ItemStack stack = getItem(slot);
				// Every material stacks to 64 here; Bukkit uses each material's own maximum, such
				// as 16 or 1.
				if (stack != null && stack.isSimilar(items[i]) && stack.getAmount() < 64) {
					int moved = Math.min(left, 64 - stack.getAmount());
					stack.setAmount(stack.getAmount() + moved);
					left -= moved;
				}
			}
			for (int slot = 0; slot < slots.length && left > 0; slot++) {
				if (getItem(slot) == null) {
					slots[slot] = new ItemStack(items[i]);
					slots[slot].setAmount(Math.min(left, 64));
					left -= slots[slot].getAmount();
				}
			}
			if (left > 0) {
				ItemStack rest = new ItemStack(items[i]);
				rest.setAmount(left);
				leftover.put(i, rest);
			}
		}
		return leftover;
	}

	@Override
	public int first(Material material) {
		for (int slot = 0; slot < slots.length; slot++) {
			if (getItem(slot) != null && slots[slot].getType() == material) {
				return slot;
			}
		}
		return -1;
	}

	@Override
	public int firstEmpty() {
		for (int slot = 0; slot < slots.length; slot++) {
			if (getItem(slot) == null) {
				return slot;
			}
		}
		return -1;
	}

	@Override
	public ItemStack getItemInMainHand() {
		return getItem(0) == null ? new ItemStack(Material.AIR, 0) : slots[0];
	}

	/** The filled slots, a line each, colour codes stripped. */
	public String describe() {
		StringBuilder text = new StringBuilder();
		for (int slot = 0; slot < slots.length; slot++) {
			if (getItem(slot) != null) {
				text.append("\n  ").append(slot).append(": ").append(ChatColor.stripColor(slots[slot].toString()));
			}
		}
		return text.length() == 0 ? "\n  (empty)" : text.toString();
	}
}
