/*
 * Runs the prize wheel for one player. playerSpin loads or creates the player's saved spin record
 * through SerializableFilesManager and checks permission. It can charge the configured Price
 * through the Vault economy, then calls one of two draw methods and saves the record with one spin
 * fewer. doSpin draws from a built-in table of materials, plus a small rare tier read from config,
 * while doUserDefinedSpin draws every prize from config across common, rare, very rare and
 * most-common tiers. Both draw methods, and the get*Id helpers they call, put the prize into the
 * shared fields m and y before building the ItemStack, give it to the player with any overflow
 * dropped on the ground, and record it through plugin.logs.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune;

import com.valrevio.idiotonastic.plugins.WheelOfFortune.player.SpinPlayer;
import com.valrevio.idiotonastic.plugins.WheelOfFortune.utils.SerializableFilesManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

/**
 * One instance serves every player who spins, so its state is shared across all of them:
 * didCommand, and the prize fields m and y, which each draw overwrites before it builds a stack.
 */
public class Spin {
	public Main plugin;

	/**
	 * econ is static, so every Spin instance shares it. It starts null, and playerSpin calls
	 * withdrawPlayer and format on it whenever the Economy option is on and a spin is left, so it
	 * has to be assigned before such a spin runs.
	 */
	public static Economy econ = null;

	/**
	 * Names waiting to be answered by Reward. Reward takes out one entry per call, and
	 * ArrayList.remove drops only the first match, so a name listed twice answers true twice and
	 * then false.
	 */
	ArrayList<String> didCommand = new ArrayList<String>();

	public Server ser;

	/**
	 * Timestamp layout passed to logPlayer on every win: a four-digit year, then month, day, hour
	 * on a 24-hour clock, minute and second, each of the last five zero-padded to two digits.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/**
	 * Constructor for Spin
	 **/
	public Spin(Main plugin) {
		// The plugin is kept so the spin code can reach plugin.config.c for settings, plugin.logs
		// for the win log and plugin.getServer() for broadcasts.
		this.plugin = plugin;
	}

	/**
	 * Returns true and forgets one listing of the name if it is present, otherwise returns false.
	 * A single listing is therefore honoured only once.
	 */
	public boolean Reward(String name) {
		if (didCommand.contains(name)) {
			didCommand.remove(name);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get permission spins
	 **/

	public int getPermSpins(String username) {
		// Every username gives 0, and the argument is not read.
		return 0;

	}

	/**
	 * Sets up players data and loadings and checks
	 **/
	public void playerSpin(Player player) {
		// This fresh record is only used when the player has no saved file yet. The loaded record
		// replaces it below in every case.
		SpinPlayer pl = new SpinPlayer();
		// Records are keyed by display name, not account name, so a changed display name is looked
		// up, and if absent created, under the new name.
		pl.setUsername(player.getDisplayName());
		// A player with no saved record first gets one with restspins applied and saved, so the
		// loadPlayer call below reads back a file for this name.
		if (SerializableFilesManager.containsPlayer(player.getDisplayName()) == false) {
			pl.restspins(player);
			SerializableFilesManager.savePlayer(pl);
		}
		pl = SerializableFilesManager.loadPlayer(player.getDisplayName());
		// Operators pass even without the wheeloffortune.canspin permission. Anyone else needs
		// that permission, and a refused player gets only a message, with no charge and no change
		// to the saved record.
		if (player.isOp() || player.hasPermission("wheeloffortune.canspin")) {
			// restspins runs on every permitted spin before the count is read, so the getSpins
			// checks below see whatever it sets.
			pl.restspins(player);
			// The price is taken only when a spin is left to pay for.
			if (plugin.config.c.getBoolean("Economy") && pl.getSpins() > 0) {
				// Holders of wheeloffortune.proceoverride skip the charge but still spin and still
				// use up a spin.
				if (!player.hasPermission("wheeloffortune.proceoverride")) {
					// Price is read as an int on each spin and widened to double for the Vault
					// withdrawal.
					int p = plugin.config.c.getInt("Price");
					EconomyResponse r = econ.withdrawPlayer(player, p);
					if (r.transactionSuccess()) {
						// The amount and balance come from the economy's response, formatted by
						// econ.format, so the message shows what the economy reports rather than
						// the configured Price.
						player.sendMessage(String.format("You have spent %s and now have %s", econ.format(r.amount),
								econ.format(r.balance)));
					} else {
						// errorMessage is the reason text carried back in the failed response.
						player.sendMessage(String.format("An error occured: %s", r.errorMessage));
						// A failed withdrawal ends the spin here, before the spin count is used or
						// saved, so the record stays as loaded.
						return;
					}
				}

			}

			/**
			 * This is where you make the spin happen if they have one.
			 **/
			if (pl.getSpins() > 0) {
				player.sendMessage("Good Luck!");
				// User_Defined_Items chooses the fully config-driven draw. Otherwise the built-in
				// material table is used.
				if (plugin.config.c.getBoolean("User_Defined_Items")) {
					doUserDefinedSpin(player);
				} else {
					doSpin(player);
				}
				// The spin is used up only after the draw method returns, and then the lower count
				// is saved. An exception inside the draw leaves the saved count as it was.
				pl.setSpins(pl.getSpins() - 1);
				SerializableFilesManager.savePlayer(pl);
			} else {
				// Reached when the loaded and reset record holds zero spins. The price check above
				// also needs a spin, so no charge is made on this path.
				player.sendMessage(ChatColor.RED + "You have no more spins remaining today.");
			}
		} else {
			player.sendMessage(ChatColor.RED + "Sorry your not alloowed to /spin!");
		}

	}

	/**
	 * Every spin shares these two fields. doSpin, doUserDefinedSpin and the get*Id helpers write them,
	 * and the ItemStack is built from them afterwards, so a helper must run before the stack is
	 * created.
	 */
	public int y = 1;
	public Material m = Material.AIR;

	/**
	 * Does the actual spinning of the spin
	 **/
	public void doSpin(Player player) {
		// id keeps 1 only until the common branch overwrites it. The rare branch never reads it.
		int id = 1;
		// A new Random is made for each spin. rand picks the tier, then the table slot or the rare
		// slot.
		Random rand = new Random();
		PlayerInventory inventory = player.getInventory();

		int rarity = rand.nextInt(1000) + 1;
		// rarity runs from 1 to 1000, so 994 values take the common table and 6 take the rare table.
		// That gives a rare prize a 0.6% chance.
		if (rarity <= 994) {
			// id runs from 1 to 500, but only 321 of those values have a case of their own. The
			// other 179 reach the default, so sand, which also owns case 12, comes out for 180 of
			// 500 common rolls, or 36%.
			id = rand.nextInt(500) + 1;
			// The amount comes from its own Random. y takes 1 to 8 on each common win; for
			// example, nextInt(8) returning 4 gives 5 items.
			Random amountRandom = new Random();
			y = amountRandom.nextInt(8) + 1;
			// Each case sets only m. The amount y is already drawn above, so every common prize,
			// tools and armour included, comes as a stack of 1 to 8.
			switch (id) {
			case 1:
				m = Material.STONE;
				break;
			case 2:
				m = Material.GRASS;
				break;
			case 3:
				m = Material.DIRT;
				break;
			case 4:
				m = Material.COBBLESTONE;
				break;
			case 5:
				m = Material.WOOD;
				break;
			case 6:
				m = Material.SAPLING;
				break;
			case 7:
				m = Material.BEDROCK;
				break;
			case 8:
				m = Material.WATER;
				break;
			case 9:
				m = Material.STATIONARY_WATER;
				break;
			case 10:
				m = Material.LAVA;
				break;
			case 11:
				m = Material.STATIONARY_LAVA;
				break;
			case 12:
				m = Material.SAND;
				break;
			case 13:
				m = Material.GRAVEL;
				break;
			case 14:
				m = Material.GOLD_ORE;
				break;
			case 15:
				m = Material.IRON_ORE;
				break;
			case 16:
				m = Material.COAL_ORE;
				break;
			case 17:
				m = Material.LOG;
				break;
			case 18:
				m = Material.LEAVES;
				break;
			case 19:
				m = Material.SPONGE;
				break;
			case 20:
				m = Material.GLASS;
				break;
			case 21:
				m = Material.LAPIS_ORE;
				break;
			case 22:
				m = Material.LAPIS_BLOCK;
				break;
			case 23:
				m = Material.DISPENSER;
				break;
			case 24:
				m = Material.SANDSTONE;
				break;
			case 25:
				m = Material.NOTE_BLOCK;
				break;
			case 26:
				m = Material.BED_BLOCK;
				break;
			case 27:
				m = Material.POWERED_RAIL;
				break;
			case 28:
				m = Material.DETECTOR_RAIL;
				break;
			case 29:
				m = Material.PISTON_STICKY_BASE;
				break;
			case 30:
				m = Material.WEB;
				break;
			case 31:
				m = Material.LONG_GRASS;
				break;
			case 32:
				m = Material.DEAD_BUSH;
				break;
			case 33:
				m = Material.PISTON_BASE;
				break;
			case 34:
				m = Material.PISTON_EXTENSION;
				break;
			case 35:
				m = Material.WOOL;
				break;
			case 36:
				m = Material.PISTON_MOVING_PIECE;
				break;
			case 37:
				m = Material.YELLOW_FLOWER;
				break;
			case 38:
				m = Material.RED_ROSE;
				break;
			case 39:
				m = Material.BROWN_MUSHROOM;
				break;
			case 40:
				m = Material.RED_MUSHROOM;
				break;
			case 41:
				m = Material.GOLD_BLOCK;
				break;
			case 42:
				m = Material.IRON_BLOCK;
				break;
			case 43:
				m = Material.DOUBLE_STEP;
				break;
			case 44:
				m = Material.STEP;
				break;
			case 45:
				m = Material.BRICK;
				break;
			case 46:
				m = Material.TNT;
				break;
			case 47:
				m = Material.BOOKSHELF;
				break;
			case 48:
				m = Material.MOSSY_COBBLESTONE;
				break;
			case 49:
				m = Material.OBSIDIAN;
				break;
			case 50:
				m = Material.TORCH;
				break;
			case 51:
				m = Material.FIRE;
				break;
			case 52:
				m = Material.MOB_SPAWNER;
				break;
			case 53:
				m = Material.WOOD_STAIRS;
				break;
			case 54:
				m = Material.CHEST;
				break;
			case 55:
				m = Material.REDSTONE_WIRE;
				break;
			case 56:
				m = Material.DIAMOND_ORE;
				break;
			case 57:
				m = Material.DIAMOND_BLOCK;
				break;
			case 58:
				m = Material.WORKBENCH;
				break;
			case 59:
				m = Material.CROPS;
				break;
			case 60:
				m = Material.SOIL;
				break;
			case 61:
				m = Material.FURNACE;
				break;
			case 62:
				m = Material.BURNING_FURNACE;
				break;
			case 63:
				m = Material.SIGN_POST;
				break;
			case 64:
				m = Material.WOODEN_DOOR;
				break;
			case 65:
				m = Material.LADDER;
				break;
			case 66:
				m = Material.RAILS;
				break;
			case 67:
				m = Material.COBBLESTONE_STAIRS;
				break;
			case 68:
				m = Material.WALL_SIGN;
				break;
			case 69:
				m = Material.LEVER;
				break;
			case 70:
				m = Material.STONE_PLATE;
				break;
			case 71:
				m = Material.IRON_DOOR_BLOCK;
				break;
			case 72:
				m = Material.WOOD_PLATE;
				break;
			case 73:
				m = Material.REDSTONE_ORE;
				break;
			case 74:
				m = Material.GLOWING_REDSTONE_ORE;
				break;
			case 75:
				m = Material.REDSTONE_TORCH_OFF;
				break;
			case 76:
				m = Material.REDSTONE_TORCH_ON;
				break;
			case 77:
				m = Material.STONE_BUTTON;
				break;
			case 78:
				m = Material.SNOW;
				break;
			case 79:
				m = Material.ICE;
				break;
			case 80:
				m = Material.SNOW_BLOCK;
				break;
			case 81:
				m = Material.CACTUS;
				break;
			case 82:
				m = Material.CLAY;
				break;
			case 83:
				m = Material.SUGAR_CANE_BLOCK;
				break;
			case 84:
				m = Material.JUKEBOX;
				break;
			case 85:
				m = Material.FENCE;
				break;
			case 86:
				m = Material.PUMPKIN;
				break;
			case 87:
				m = Material.NETHERRACK;
				break;
			case 88:
				m = Material.SOUL_SAND;
				break;
			case 89:
				m = Material.GLOWSTONE;
				break;
			case 90:
				m = Material.PORTAL;
				break;
			case 91:
				m = Material.JACK_O_LANTERN;
				break;
			case 92:
				m = Material.CAKE_BLOCK;
				break;
			case 93:
				m = Material.DIODE_BLOCK_OFF;
				break;
			case 94:
				m = Material.DIODE_BLOCK_ON;
				break;
			case 95:
				m = Material.STAINED_GLASS;
				break;
			case 96:
				m = Material.TRAP_DOOR;
				break;
			case 97:
				m = Material.MONSTER_EGGS;
				break;
			case 98:
				m = Material.SMOOTH_BRICK;
				break;
			case 99:
				m = Material.HUGE_MUSHROOM_1;
				break;
			case 100:
				m = Material.HUGE_MUSHROOM_2;
				break;
			case 101:
				m = Material.IRON_FENCE;
				break;
			case 102:
				m = Material.THIN_GLASS;
				break;
			case 103:
				m = Material.MELON_BLOCK;
				break;
			case 104:
				m = Material.PUMPKIN_STEM;
				break;
			case 105:
				m = Material.MELON_STEM;
				break;
			case 106:
				m = Material.VINE;
				break;
			case 107:
				m = Material.FENCE_GATE;
				break;
			case 108:
				m = Material.BRICK_STAIRS;
				break;
			case 109:
				m = Material.SMOOTH_STAIRS;
				break;
			case 110:
				m = Material.MYCEL;
				break;
			case 111:
				m = Material.WATER_LILY;
				break;
			case 112:
				m = Material.NETHER_BRICK;
				break;
			case 113:
				m = Material.NETHER_FENCE;
				break;
			case 114:
				m = Material.NETHER_BRICK_STAIRS;
				break;
			case 115:
				m = Material.NETHER_WARTS;
				break;
			case 116:
				m = Material.ENCHANTMENT_TABLE;
				break;
			case 117:
				m = Material.BREWING_STAND;
				break;
			case 118:
				m = Material.CAULDRON;
				break;
			case 119:
				m = Material.ENDER_PORTAL;
				break;
			case 120:
				m = Material.ENDER_PORTAL_FRAME;
				break;
			case 121:
				m = Material.ENDER_STONE;
				break;
			case 122:
				m = Material.DRAGON_EGG;
				break;
			case 123:
				m = Material.REDSTONE_LAMP_OFF;
				break;
			case 124:
				m = Material.REDSTONE_LAMP_ON;
				break;
			case 125:
				m = Material.WOOD_DOUBLE_STEP;
				break;
			case 126:
				m = Material.WOOD_STEP;
				break;
			case 127:
				m = Material.COCOA;
				break;
			case 128:
				m = Material.SANDSTONE_STAIRS;
				break;
			case 129:
				m = Material.EMERALD_ORE;
				break;
			case 130:
				m = Material.ENDER_CHEST;
				break;
			case 131:
				m = Material.TRIPWIRE_HOOK;
				break;
			case 132:
				m = Material.TRIPWIRE;
				break;
			case 133:
				m = Material.EMERALD_BLOCK;
				break;
			case 134:
				m = Material.SPRUCE_WOOD_STAIRS;
				break;
			case 135:
				m = Material.BIRCH_WOOD_STAIRS;
				break;
			case 136:
				m = Material.JUNGLE_WOOD_STAIRS;
				break;
			case 137:
				m = Material.COMMAND;
				break;
			case 138:
				m = Material.BEACON;
				break;
			case 139:
				m = Material.COBBLE_WALL;
				break;
			case 140:
				m = Material.FLOWER_POT;
				break;
			case 141:
				m = Material.CARROT;
				break;
			case 142:
				m = Material.POTATO;
				break;
			case 143:
				m = Material.WOOD_BUTTON;
				break;
			case 144:
				m = Material.SKULL;
				break;
			case 145:
				m = Material.ANVIL;
				break;
			case 146:
				m = Material.TRAPPED_CHEST;
				break;
			case 147:
				m = Material.GOLD_PLATE;
				break;
			case 148:
				m = Material.IRON_PLATE;
				break;
			case 149:
				m = Material.REDSTONE_COMPARATOR_OFF;
				break;
			case 150:
				m = Material.REDSTONE_COMPARATOR_ON;
				break;
			case 151:
				m = Material.DAYLIGHT_DETECTOR;
				break;
			case 152:
				m = Material.REDSTONE_BLOCK;
				break;
			case 153:
				m = Material.QUARTZ_ORE;
				break;
			case 154:
				m = Material.HOPPER;
				break;
			case 155:
				m = Material.QUARTZ_BLOCK;
				break;
			case 156:
				m = Material.QUARTZ_STAIRS;
				break;
			case 157:
				m = Material.ACTIVATOR_RAIL;
				break;
			case 158:
				m = Material.DROPPER;
				break;
			case 159:
				m = Material.STAINED_CLAY;
				break;
			case 170:
				m = Material.HAY_BLOCK;
				break;
			case 171:
				m = Material.CARPET;
				break;
			case 172:
				m = Material.HARD_CLAY;
				break;
			case 173:
				m = Material.COAL_BLOCK;
				break;
			case 256:
				m = Material.IRON_SPADE;
				break;
			case 257:
				m = Material.IRON_PICKAXE;
				break;
			case 258:
				m = Material.IRON_AXE;
				break;
			case 259:
				m = Material.FLINT_AND_STEEL;
				break;
			case 260:
				m = Material.APPLE;
				break;
			case 261:
				m = Material.BOW;
				break;
			case 262:
				m = Material.ARROW;
				break;
			case 263:
				m = Material.COAL;
				break;
			case 264:
				m = Material.DIAMOND;
				break;
			case 265:
				m = Material.IRON_INGOT;
				break;
			case 266:
				m = Material.GOLD_INGOT;
				break;
			case 267:
				m = Material.IRON_SWORD;
				break;
			case 268:
				m = Material.WOOD_SWORD;
				break;
			case 269:
				m = Material.WOOD_SPADE;
				break;
			case 270:
				m = Material.WOOD_PICKAXE;
				break;
			case 271:
				m = Material.WOOD_AXE;
				break;
			case 272:
				m = Material.STONE_SWORD;
				break;
			case 273:
				m = Material.STONE_SPADE;
				break;
			case 274:
				m = Material.STONE_PICKAXE;
				break;
			case 275:
				m = Material.STONE_AXE;
				break;
			case 276:
				m = Material.DIAMOND_SWORD;
				break;
			case 277:
				m = Material.DIAMOND_SPADE;
				break;
			case 278:
				m = Material.DIAMOND_PICKAXE;
				break;
			case 279:
				m = Material.DIAMOND_AXE;
				break;
			case 280:
				m = Material.STICK;
				break;
			case 281:
				m = Material.BOWL;
				break;
			case 282:
				m = Material.MUSHROOM_SOUP;
				break;
			case 283:
				m = Material.GOLD_SWORD;
				break;
			case 284:
				m = Material.GOLD_SPADE;
				break;
			case 285:
				m = Material.GOLD_PICKAXE;
				break;
			case 286:
				m = Material.GOLD_AXE;
				break;
			case 287:
				m = Material.STRING;
				break;
			case 288:
				m = Material.FEATHER;
				break;
			case 289:
				m = Material.SULPHUR;
				break;
			case 290:
				m = Material.WOOD_HOE;
				break;
			case 291:
				m = Material.STONE_HOE;
				break;
			case 292:
				m = Material.IRON_HOE;
				break;
			case 293:
				m = Material.DIAMOND_HOE;
				break;
			case 294:
				m = Material.GOLD_HOE;
				break;
			case 295:
				m = Material.SEEDS;
				break;
			case 296:
				m = Material.WHEAT;
				break;
			case 297:
				m = Material.BREAD;
				break;
			case 298:
				m = Material.LEATHER_HELMET;
				break;
			case 299:
				m = Material.LEATHER_CHESTPLATE;
				break;
			case 300:
				m = Material.LEATHER_LEGGINGS;
				break;
			case 301:
				m = Material.LEATHER_BOOTS;
				break;
			case 302:
				m = Material.CHAINMAIL_HELMET;
				break;
			case 303:
				m = Material.CHAINMAIL_CHESTPLATE;
				break;
			case 304:
				m = Material.CHAINMAIL_LEGGINGS;
				break;
			case 305:
				m = Material.CHAINMAIL_BOOTS;
				break;
			case 306:
				m = Material.IRON_HELMET;
				break;
			case 307:
				m = Material.IRON_CHESTPLATE;
				break;
			case 308:
				m = Material.IRON_LEGGINGS;
				break;
			case 309:
				m = Material.IRON_BOOTS;
				break;
			case 310:
				m = Material.DIAMOND_HELMET;
				break;
			case 311:
				m = Material.DIAMOND_CHESTPLATE;
				break;
			case 312:
				m = Material.DIAMOND_LEGGINGS;
				break;
			case 313:
				m = Material.DIAMOND_BOOTS;
				break;
			case 314:
				m = Material.GOLD_HELMET;
				break;
			case 315:
				m = Material.GOLD_CHESTPLATE;
				break;
			case 316:
				m = Material.GOLD_LEGGINGS;
				break;
			case 317:
				m = Material.GOLD_BOOTS;
				break;
			case 318:
				m = Material.FLINT;
				break;
			case 319:
				m = Material.PORK;
				break;
			case 320:
				m = Material.GRILLED_PORK;
				break;
			case 321:
				m = Material.PAINTING;
				break;
			case 322:
				m = Material.GOLDEN_APPLE;
				break;
			case 323:
				m = Material.SIGN;
				break;
			case 324:
				m = Material.WOOD_DOOR;
				break;
			case 325:
				m = Material.BUCKET;
				break;
			case 326:
				m = Material.WATER_BUCKET;
				break;
			case 327:
				m = Material.LAVA_BUCKET;
				break;
			case 328:
				m = Material.MINECART;
				break;
			case 329:
				m = Material.SADDLE;
				break;
			case 330:
				m = Material.IRON_DOOR;
				break;
			case 331:
				m = Material.REDSTONE;
				break;
			case 332:
				m = Material.SNOW_BALL;
				break;
			case 333:
				m = Material.BOAT;
				break;
			case 334:
				m = Material.LEATHER;
				break;
			case 335:
				m = Material.MILK_BUCKET;
				break;
			case 336:
				m = Material.CLAY_BRICK;
				break;
			case 337:
				m = Material.CLAY_BALL;
				break;
			case 338:
				m = Material.SUGAR_CANE;
				break;
			case 339:
				m = Material.PAPER;
				break;
			case 340:
				m = Material.BOOK;
				break;
			case 341:
				m = Material.SLIME_BALL;
				break;
			case 342:
				m = Material.STORAGE_MINECART;
				break;
			case 343:
				m = Material.POWERED_MINECART;
				break;
			case 344:
				m = Material.EGG;
				break;
			case 345:
				m = Material.COMPASS;
				break;
			case 346:
				m = Material.FISHING_ROD;
				break;
			case 347:
				m = Material.WATCH;
				break;
			case 348:
				m = Material.GLOWSTONE_DUST;
				break;
			case 349:
				m = Material.RAW_FISH;
				break;
			case 350:
				m = Material.COOKED_FISH;
				break;
			case 351:
				m = Material.INK_SACK;
				break;
			case 352:
				m = Material.BONE;
				break;
			case 353:
				m = Material.SUGAR;
				break;
			case 354:
				m = Material.CAKE;
				break;
			case 355:
				m = Material.BED;
				break;
			case 356:
				m = Material.DIODE;
				break;
			case 357:
				m = Material.COOKIE;
				break;
			case 358:
				m = Material.MAP;
				break;
			case 359:
				m = Material.SHEARS;
				break;
			case 360:
				m = Material.MELON;
				break;
			case 361:
				m = Material.PUMPKIN_SEEDS;
				break;
			case 362:
				m = Material.MELON_SEEDS;
				break;
			case 363:
				m = Material.RAW_BEEF;
				break;
			case 364:
				m = Material.COOKED_BEEF;
				break;
			case 365:
				m = Material.RAW_CHICKEN;
				break;
			case 366:
				m = Material.COOKED_CHICKEN;
				break;
			case 367:
				m = Material.ROTTEN_FLESH;
				break;
			case 368:
				m = Material.ENDER_PEARL;
				break;
			case 369:
				m = Material.BLAZE_ROD;
				break;
			case 370:
				m = Material.GHAST_TEAR;
				break;
			case 371:
				m = Material.GOLD_NUGGET;
				break;
			case 372:
				m = Material.NETHER_STALK;
				break;
			case 373:
				m = Material.POTION;
				break;
			case 374:
				m = Material.GLASS_BOTTLE;
				break;
			case 375:
				m = Material.SPIDER_EYE;
				break;
			case 376:
				m = Material.FERMENTED_SPIDER_EYE;
				break;
			case 377:
				m = Material.BLAZE_POWDER;
				break;
			case 378:
				m = Material.MAGMA_CREAM;
				break;
			case 379:
				m = Material.BREWING_STAND_ITEM;
				break;
			case 380:
				m = Material.CAULDRON_ITEM;
				break;
			case 381:
				m = Material.EYE_OF_ENDER;
				break;
			case 382:
				m = Material.SPECKLED_MELON;
				break;
			case 383:
				m = Material.MONSTER_EGG;
				break;
			case 384:
				m = Material.EXP_BOTTLE;
				break;
			case 385:
				m = Material.FIREBALL;
				break;
			case 386:
				m = Material.BOOK_AND_QUILL;
				break;
			case 387:
				m = Material.WRITTEN_BOOK;
				break;
			case 388:
				m = Material.EMERALD;
				break;
			case 389:
				m = Material.ITEM_FRAME;
				break;
			case 390:
				m = Material.FLOWER_POT_ITEM;
				break;
			case 391:
				m = Material.CARROT_ITEM;
				break;
			case 392:
				m = Material.POTATO_ITEM;
				break;
			case 393:
				m = Material.BAKED_POTATO;
				break;
			case 394:
				m = Material.POISONOUS_POTATO;
				break;
			case 395:
				m = Material.EMPTY_MAP;
				break;
			case 396:
				m = Material.GOLDEN_CARROT;
				break;
			case 397:
				m = Material.SKULL_ITEM;
				break;
			case 398:
				m = Material.CARROT_STICK;
				break;
			case 399:
				m = Material.NETHER_STAR;
				break;
			case 400:
				m = Material.PUMPKIN_PIE;
				break;
			case 401:
				m = Material.FIREWORK;
				break;
			case 402:
				m = Material.FIREWORK_CHARGE;
				break;
			case 403:
				m = Material.ENCHANTED_BOOK;
				break;
			case 404:
				m = Material.REDSTONE_COMPARATOR;
				break;
			case 405:
				m = Material.NETHER_BRICK_ITEM;
				break;
			case 406:
				m = Material.QUARTZ;
				break;
			case 407:
				m = Material.EXPLOSIVE_MINECART;
				break;
			case 408:
				m = Material.HOPPER_MINECART;
				break;
			case 417:
				m = Material.IRON_BARDING;
				break;
			case 418:
				m = Material.GOLD_BARDING;
				break;
			case 419:
				m = Material.DIAMOND_BARDING;
				break;
			case 420:
				m = Material.LEASH;
				break;
			case 421:
				m = Material.NAME_TAG;
				break;
			case 2256:
				m = Material.GOLD_RECORD;
				break;
			case 2257:
				m = Material.GREEN_RECORD;
				break;
			case 2258:
				m = Material.RECORD_3;
				break;
			case 2259:
				m = Material.RECORD_4;
				break;
			case 2260:
				m = Material.RECORD_5;
				break;
			case 2261:
				m = Material.RECORD_6;
				break;
			case 2262:
				m = Material.RECORD_7;
				break;
			case 2263:
				m = Material.RECORD_8;
				break;
			case 2264:
				m = Material.RECORD_9;
				break;
			case 2265:
				m = Material.RECORD_10;
				break;
			case 2266:
				m = Material.RECORD_11;
				break;
			case 2267:
				m = Material.RECORD_12;
				break;
			default:
				// Any id without a case of its own lands here; for example, 165 falls between 159
				// and 170, and 450 falls between 421 and 2256.
				m = Material.SAND;
				break;
			}
			// For a common win, both m and y were set by this method, not by config.
			ItemStack itemstack = new ItemStack(m, y);
			// What does not fit in the inventory is dropped at the player's feet.
			for (ItemStack rest : inventory.addItem(itemstack).values()) {
				player.getWorld().dropItem(player.getLocation(), rest);
			}
			// The name shown is the material's enum name in lower case with underscores turned
			// into spaces, so DIAMOND_PICKAXE shows as diamond pickaxe.
			String itemname = itemstack.getType().toString().toLowerCase().replace('_', ' ');
			player.sendMessage("You won: " + y + " of " + itemname + " !");

			boolean isRare = false;
			// Common wins are logged with the rare flag false and the last flag false.
			plugin.logs.logPlayer(player.getName(), m.toString(), y, dateFormat.format(new Date()), isRare, false);
		} else {

			int RareId;
			// RareId runs from 1 to 6, and each value passes the same number to getRareId. Every
			// slot from Rare.Item_1 to Rare.Item_6 therefore has a one-in-six chance within this
			// tier, or 0.1% of all spins.
			RareId = rand.nextInt(6) + 1;
			switch (RareId) {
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
			// Here m and y come from the config slot, so the amount is whatever
			// Rare.Item_<no>_Ammount holds rather than 1 to 8.
			ItemStack itemstack = new ItemStack(m, y);
			for (ItemStack rest : inventory.addItem(itemstack).values()) {
				player.getWorld().dropItem(player.getLocation(), rest);
			}
			// Unlike the common branch, a rare win sends no line naming the item or amount. The
			// player gets a green notice and the whole server gets a broadcast.
			player.sendMessage(ChatColor.GREEN + "You won a rare item!");
			plugin.getServer().broadcastMessage(
					ChatColor.DARK_PURPLE + player.getName() + ChatColor.GREEN + " won a rare item!");
			boolean isRare = true;
			// The rare flag is logged as true and the last flag as false, since this table has no
			// very rare tier.
			plugin.logs.logPlayer(player.getName(), m.toString(), y, dateFormat.format(new Date()), isRare, false);

		}

	}

	/**
	 * This reads "Common.Item_<no>" and "Common.Item_<no>_Ammount". doUserDefinedSpin passes no from 1 to
	 * 20.
	 */
	public void getCommonId(int no) {
		// The config string is looked up as a Material enum name, so values must be written in
		// that form, such as IRON_INGOT.
		m = Material.getMaterial(plugin.config.c.getString("Common.Item_" + no));
		// The amount key is spelled Ammount, and a config must use that exact spelling for the
		// amount to be read.
		y = plugin.config.c.getInt("Common.Item_" + no + "_Ammount");
	}

	/**
	 * Same lookup as getCommonId, under the Rare. prefix. doSpin and doUserDefinedSpin both pass 1
	 * to 6, and the result lands in the shared m and y.
	 */
	public void getRareId(int no) {
		m = Material.getMaterial(plugin.config.c.getString("Rare.Item_" + no));
		y = plugin.config.c.getInt("Rare.Item_" + no + "_Ammount");
	}

	/**
	 * Very rare slots use the "VeryRare." prefix and run from 1 to 4, as in Config.
	 */
	public void getVRareId(int no) {
		m = Material.getMaterial(plugin.config.c.getString("VeryRare.Item_" + no));
		y = plugin.config.c.getInt("VeryRare.Item_" + no + "_Ammount");
	}

	/**
	 * Does the actual spinning of the spin (user defined)
	 **/
	public void doUserDefinedSpin(Player player) {
		// A fresh Random per spin picks the tier, the slot within it, and the amount for the
		// most-common tier.
		Random rand = new Random();
		PlayerInventory inventory = player.getInventory();

		// This is read on every spin, though it is used only when roll lands above 500.
		Material mostCommonItem = Material.getMaterial(plugin.config.c.getString("MostCommonItem"));
		int roll = rand.nextInt(1000) + 1;
		int CommonId;
		int RareId;
		int VRareId;
		// These are the upper bounds on roll for each tier. roll is an int, so each test
		// compares whole numbers in effect.
		double commonThreshold = 500;
		double rareThreshold = 10;
		double veryRareThreshold = 1;
		boolean isRare = false;
		boolean isVeryRare = false;

		// roll runs from 1 to 1000, and the tiers are tested from the widest bound down, so the
		// bounds must keep commonThreshold > rareThreshold > veryRareThreshold. With 500, 10 and 1,
		// a roll of 11 to 500 is common (49%), 2 to 10 is rare (0.9%) and exactly 1 is very rare
		// (0.1%). A roll of 501 to 1000 falls through to the most common item (50%).
		if (roll <= commonThreshold && roll > rareThreshold) {
			// CommonId runs from 1 to 20, and each case passes its own number. Every Common.Item
			// slot thus has a one-in-twenty chance within the tier, or 2.45% of all spins.
			CommonId = rand.nextInt(20) + 1;
			switch (CommonId) {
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

		} else if (roll <= rareThreshold && roll > veryRareThreshold) {
			// Set only here, so it reaches logPlayer as true for rare wins alone.
			isRare = true;

			// Six rare slots share the 0.9% tier, so each has 0.15% of all spins.
			RareId = rand.nextInt(6) + 1;
			switch (RareId) {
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

			// Rare and very rare wins announce first and then also get the line naming the item
			// below, so these players see two messages.
			player.sendMessage(ChatColor.GREEN + "You won a rare item!");
			plugin.getServer().broadcastMessage(
					ChatColor.DARK_PURPLE + player.getName() + ChatColor.GREEN + " won a rare item!");

		} else if (roll <= veryRareThreshold) {
			isVeryRare = true;
			// VRareId runs from 1 to 4, so VeryRare.Item_1 to VeryRare.Item_4 each get a quarter
			// of the 0.1% tier, or 0.025% of all spins.
			VRareId = rand.nextInt(4) + 1;
			switch (VRareId) {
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
			plugin.getServer().broadcastMessage(
					ChatColor.DARK_PURPLE + player.getName() + ChatColor.GREEN + " won a very rare item!");
		} else {
			// Only this tier draws a random amount, 1 to 8. The other three take their amount from
			// config.
			m = mostCommonItem;
			y = rand.nextInt(8) + 1;
		}

		// Each branch above sets both m and y, since every switch covers each value its random
		// draw can produce, so this stack always reflects this spin's tier.
		ItemStack itemstack = new ItemStack(m, y);
		String itemname = itemstack.getType().toString().toLowerCase().replace('_', ' ');
		// Here the message comes before the items are added, while doSpin adds first. Either way,
		// whatever does not fit in the inventory is dropped at the player's feet.
		player.sendMessage("You won: " + y + " of " + itemname + " !");

		for (ItemStack rest : inventory.addItem(itemstack).values()) {
			player.getWorld().dropItem(player.getLocation(), rest);
		}

		// isRare and isVeryRare stay false unless their tier was hit, so a common or most-common
		// win logs as neither.
		plugin.logs.logPlayer(player.getName(), m.toString(), y, dateFormat.format(new Date()), isRare, isVeryRare);

	}

}
