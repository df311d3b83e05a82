/*
 * Drives the ticket wheel plugin through commands, inventory clicks and server ticks on one shared
 * test server, with Admin as operator. It checks the files written on first enable and how config
 * entries become reward items: material, amount, enchantments, the Name and Lore keys, and map
 * items that carry a command in their lore. It also covers the givespin, spin, wofAdd and
 * wofrelaod commands and the delayed payout. Tiers here are lists, and a test that edits the
 * in-memory config restores it and reloads the tiers in finally.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrevio.idiotonastic.plugins.WheelOfFortune.GUI.utils.ItemLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

/** Part 004 loaded into the stand-in server, driven by commands, clicks and ticks. */
class WheelOfFortuneTest {
	static final File FOLDER = new File("plugins/WheelOfFortuneGUI");
	static StandInServer server;
	static WheelOfFortune plugin;

	@BeforeAll
	static void start() throws Exception {
		server = StandInServer.inEmptyFolder();
		plugin = (WheelOfFortune) server.load(WheelOfFortuneTest.class.getClassLoader());
		server.line("op Admin");
	}

	static String title(StandInPlayer player) {
		return ChatColor.stripColor(player.getOpenInventory().getTitle());
	}

	/**
	 * The last chat line; throws if the player has none.
	 */
	static String last(List<String> messages) {
		return messages.get(messages.size() - 1);
	}

	@Test
	void firstEnableWritesConfigAndReadmeAndLoadsTheFiveTiers() {
		assertTrue(new File(FOLDER, "config.yml").exists());
		assertTrue(new File(FOLDER, "README.txt").exists());
		assertEquals(Material.BREAD, plugin.getCommonItems().get(0).getType());
		assertEquals(2, plugin.getUncommonItems().get(1).getEnchantments().get(Enchantment.DAMAGE_ALL));
		ItemStack map = plugin.getRareItems().get(1);
		assertEquals(Material.MAP, map.getType());
		assertEquals(Arrays.asList("give {PLAYER} diamond 5"), map.getItemMeta().getLore());
		assertEquals(Arrays.asList("\u00a77A legendary blade"), plugin.getLegendaryItems().get(0).getItemMeta().getLore());
		assertEquals(Arrays.asList("\u00a75Mythical", "\u00a75Seldom seen"), plugin.getMythicalItems().get(0).getItemMeta().getLore());
	}

	@Test
	void aBadEntryOrKeySpoilsNeitherTheLoadNorAnotherReward() {
		List<String> common = plugin.getConfig().getStringList("common");
		// A plain entry gets an empty display name and an unknown material falls back to POTATO. A
		// lower-case enchantment key and a bare token without a level give no enchantments, and a
		// doubled space still yields DURABILITY 1.
		plugin.getConfig().set("common", Arrays.asList("BREAD 16", "BOGUS 3 Name:Bad", "IRON_SWORD 1 damage_all:2 DURABILITY", "COAL 4  DURABILITY:1"));
		try {
			ItemLoader.populateItems();
			List<ItemStack> items = plugin.getCommonItems();
			assertEquals("", items.get(0).getItemMeta().getDisplayName());
			assertEquals(Material.POTATO, items.get(1).getType());
			assertTrue(items.get(2).getEnchantments().isEmpty());
			assertEquals(1, items.get(3).getEnchantments().get(Enchantment.DURABILITY));
		} finally {
			plugin.getConfig().set("common", common);
			ItemLoader.populateItems();
		}
	}

	@Test
	void givespinGivesTicketsDropsThemWhenFullAndAnswersBadInput() {
		StandInPlayer ann = server.player("Ann");
		server.line("Admin /givespin Ann 3");
		assertEquals(3, ann.getInventory().getItem(0).getAmount());
		assertEquals(ChatColor.GOLD + "Spin Ticket", ann.getInventory().getItem(0).getItemMeta().getDisplayName());

		// 2304 is 36 slots of 64, so no slot is left free and the two tickets are expected as one
		// dropped stack of paper.
		server.line("give Ann stone 2304");
		server.line("Admin /givespin Ann 2");
		ItemStack dropped = server.drops.get(server.drops.size() - 1);
		assertEquals(Material.PAPER, dropped.getType());
		assertEquals(2, dropped.getAmount());

		// Bad input is answered in Admin's chat, matched exactly as spelled.
		server.line("Admin /givespin Ann two");
		assertTrue(server.player("Admin").messages.contains("please use a vailid number"));
		server.line("Admin /givespin");
		assertTrue(server.player("Admin").messages.contains("please enter a username"));
		server.line("Admin /givespin Nobody 2");
		assertTrue(server.player("Admin").messages.contains("please enter the name of an online player"));
	}

	@Test
	void spinOpensTheWheelOnlyWithATicketAndARewardSlot() {
		server.line("perm Bob wheeloffortune.spin");
		server.line("Bob /spin");
		StandInPlayer bob = server.player("Bob");
		assertEquals("You have no tickets.", last(bob.messages));

		server.line("Admin /givespin Bob 1");
		server.line("Bob /spin");
		assertEquals("Spin to Win!", title(bob));

		bob.closeInventory();
		// 2240 is 35 slots of 64, filling every slot beside the ticket in slot 0. /spin therefore
		// refuses, the wheel never opens and the view keeps its Crafting title.
		server.line("give Bob stone 2240");
		server.line("Bob /spin");
		// Second to last, as another message follows the refusal.
		assertEquals("You will need an empty inventory slot for your reward!", bob.messages.get(bob.messages.size() - 2));
		assertEquals("Crafting", title(bob));
	}

	@Test
	void clickingSpinTakesATicketAndPaysThePrizeAboutTenSecondsLater() {
		server.line("perm Cid wheeloffortune.spin");
		server.line("Admin /givespin Cid 2");
		server.line("Cid /spin");
		server.line("Cid click 0");
		StandInPlayer cid = server.player("Cid");
		assertEquals(1, cid.getInventory().getItem(0).getAmount());
		assertEquals("Good Luck!", title(cid));

		// Clicks in the running wheel are cancelled, so the ticket count stays 1 and nothing lands
		// in slot 1.
		server.line("Cid click 4");
		assertEquals(1, cid.getInventory().getItem(0).getAmount());
		assertEquals(null, cid.getInventory().getItem(1));

		server.tick(200);
		assertEquals("You won:", title(cid));
		ItemStack prize = cid.getOpenInventory().getTopInventory().getItem(4);
		// A MAP prize pays through its command rather than as a map, and the default rare map
		// gives diamonds, so DIAMOND is looked for instead.
		Material paid = prize.getType() == Material.MAP ? Material.DIAMOND : prize.getType();
		assertNotEquals(-1, cid.getInventory().first(paid));
	}

	@Test
	void plainPaperAheadOfTheTicketsIsPassedOver() {
		server.line("perm Gil wheeloffortune.spin");
		server.line("give Gil PAPER 1");
		server.line("Admin /givespin Gil 2");
		server.line("Gil /spin");
		server.line("Gil click 0");
		StandInPlayer gil = server.player("Gil");
		assertEquals("Good Luck!", title(gil));
		assertEquals(1, gil.getInventory().getItem(1).getAmount());
		server.tick(200);
	}

	@Test
	void aMapPrizeRunsItsCommandAsTheConsoleInstead() {
		StandInPlayer dan = server.player("Dan");
		// The copy keeps the tier's map untouched. reward runs the lore as a console command with
		// {PLAYER} replaced by Dan's name, so Dan gets 5 diamonds and no map.
		new SpinScreen().reward(new ItemStack(plugin.getRareItems().get(1)), dan);
		assertEquals(5, dan.getInventory().getItem(0).getAmount());
		assertEquals(Material.DIAMOND, dan.getInventory().getItem(0).getType());
		assertEquals(-1, dan.getInventory().first(Material.MAP));
		assertTrue(server.console.messages.contains("Gave 5 DIAMOND to Dan"));
	}

	@Test
	void wofAddSavesTheItemInHandWithItsLoreAndReloads() throws Exception {
		StandInPlayer admin = server.player("Admin");
		ItemStack axe = new ItemStack(Material.DIAMOND_AXE, 1);
		ItemMeta meta = axe.getItemMeta();
		meta.setDisplayName("Axe");
		meta.setLore(Arrays.asList("first", "second"));
		meta.addEnchant(Enchantment.DIG_SPEED, 3, true);
		axe.setItemMeta(meta);
		// Slot 0 is the held slot by default, so this is the item in hand that wofAdd reads.
		admin.getInventory().setItem(0, axe);

		server.line("Admin /wofAdd uncommon");
		assertEquals("Added diamond axe x 1 to list uncommon.", last(admin.messages));
		String saved = new String(Files.readAllBytes(new File(FOLDER, "config.yml").toPath()), StandardCharsets.UTF_8);
		// Saved line format: material, amount, ENCHANT:level, Name:, then Lore1:, Lore2: and so
		// on; the reload rebuilds the lore from it.
		assertTrue(saved.contains("DIAMOND_AXE 1 DIG_SPEED:3 Name:Axe Lore1:first Lore2:second"));
		ItemStack loaded = plugin.getUncommonItems().get(plugin.getUncommonItems().size() - 1);
		assertEquals(Arrays.asList("first", "second"), loaded.getItemMeta().getLore());
	}

	@Test
	void wofAddSavesACommandRewardThatLoadsAgain() {
		// Underscores in a one-word command turn into spaces; the MAP gets the given name and the
		// command as its only lore line.
		server.line("Admin /wofAdd rare command Reward give_{PLAYER}_emerald_2");
		ItemStack loaded = plugin.getRareItems().get(plugin.getRareItems().size() - 1);
		assertEquals(Material.MAP, loaded.getType());
		assertEquals("Reward", loaded.getItemMeta().getDisplayName());
		assertEquals(Collections.singletonList("give {PLAYER} emerald 2"), loaded.getItemMeta().getLore());

		// Separate words after the name are joined with single spaces into the same command.
		server.line("Admin /wofAdd rare command Gift give {PLAYER} emerald 3");
		loaded = plugin.getRareItems().get(plugin.getRareItems().size() - 1);
		assertEquals(Collections.singletonList("give {PLAYER} emerald 3"), loaded.getItemMeta().getLore());
	}

	@Test
	void wofrelaodReloadsForAnAdminOnly() throws Exception {
		File config = new File(FOLDER, "config.yml");
		String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		// Edits only the file: the value stays 350 until an operator reloads, and 400 stays in the
		// file for the rest of the run.
		Files.write(config.toPath(), text.replace("uncommonChance: 350", "uncommonChance: 400").getBytes(StandardCharsets.UTF_8));
		server.line("Eve /wofrelaod");
		assertEquals(350, plugin.getConfig().getInt("uncommonChance"));
		assertEquals("You do not have the required permissions.", server.player("Eve").messages.get(0));
		server.line("Admin /wofrelaod");
		assertEquals(400, plugin.getConfig().getInt("uncommonChance"));
	}

	@Test
	void consoleIsToldOnlyPlayersCanUseTheCommands() {
		// A line with no player name is run by the console.
		server.line("spin");
		// Second to last, as another console message follows.
		assertEquals("Only players can use this command!", server.console.messages.get(server.console.messages.size() - 2));
	}

	@Test
	void everyEntryOfATierCanBeWon() {
		Set<Material> won = EnumSet.noneOf(Material.class);
		for (int i = 0; i < 5000; i++) {
			won.add(new SpinScreen().randItem(true).getType());
		}
		// The rolled set is the failure message, showing which materials did come up.
		assertTrue(won.containsAll(Arrays.asList(Material.BREAD, Material.COAL, Material.IRON_INGOT, Material.ARROW)), won.toString());
	}
}
