// Stand-in for the Bukkit API: a player on the stand-in server. Ops hold every permission, others
// what was granted; what the player receives is recorded and printed.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {
	/** What the player received, colour codes stripped. */
	public final List<String> messages = new ArrayList<String>();
	public final Set<String> permissions = new HashSet<String>();
	public boolean op;

	private final String name;
	private final StandInServer server;
	private final StandInInventory inventory = new StandInInventory(36, "Inventory");
	private StandInInventory open;

	public StandInPlayer(String name, StandInServer server) {
		this.name = name;
		this.server = server;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public boolean hasPermission(String node) {
		// Ops pass every node here, even one a plugin declares with a false default. Others pass
		// only nodes added to permissions, whereas Bukkit also grants non-ops any node whose
		// default is true.
		return op || permissions.contains(node);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(ChatColor.stripColor(message));
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	@Override
	public World getWorld() {
		return server.world;
	}

	@Override
	public Location getLocation() {
		return new Location(server.world, 0, 64, 0);
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public InventoryView openInventory(Inventory screen) {
		open = (StandInInventory) screen;
		System.out.println("[" + name + "] opens \"" + ChatColor.stripColor(open.getTitle()) + "\":" + open.describe());
		return getOpenInventory();
	}

	@Override
	public void closeInventory() {
		open = null;
	}

	/** The screen open before the player; with none, their own inventory, titled "Crafting". */
	@Override
	public InventoryView getOpenInventory() {
		final StandInInventory top = open == null ? inventory : open;
		return new InventoryView() {
			@Override
			public Inventory getTopInventory() {
				return top;
			}

			@Override
			public HumanEntity getPlayer() {
				return StandInPlayer.this;
			}

			@Override
			public String getTitle() {
				return top == inventory ? "Crafting" : top.getTitle();
			}
		};
	}

	public boolean hasScreenOpen() {
		return open != null;
	}
}
