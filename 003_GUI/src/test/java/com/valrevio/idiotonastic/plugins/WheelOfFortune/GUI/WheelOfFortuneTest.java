/*
 * Checks the ticket wheel plugin on a shared test server: tier loading, parsing of malformed
 * entries, the givespin, spin and wofrelaod commands, the click-driven spin with its delayed
 * payout, and the odds of the roll. The plugin loads once, and Admin is made an operator for the
 * commands that need it. Each test uses its own player, and a test that alters the config in
 * memory restores it and reloads the tiers.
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
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

/** Part 003, with 004's EventsClass, loaded into the stand-in server. */
class WheelOfFortuneTest {
	static StandInServer server;
	static WheelOfFortune plugin;

	@BeforeAll
	static void start() throws Exception {
		server = StandInServer.inEmptyFolder();
		plugin = (WheelOfFortune) server.load(WheelOfFortuneTest.class.getClassLoader());
		server.line("op Admin");
	}

	static String title(StandInPlayer player) {
		// Strips colour codes so titles compare against plain text such as "You won:".
		return ChatColor.stripColor(player.getOpenInventory().getTitle());
	}

	@Test
	void enableLoadsTheTiersWithTheirEnchantments() {
		assertEquals(3, plugin.getCommonItems().length);
		assertEquals(2, plugin.getUncommonItems()[1].getEnchantments().get(Enchantment.DAMAGE_ALL));
		ItemStack sword = plugin.getLegendaryItems()[0];
		assertEquals(5, sword.getEnchantments().get(Enchantment.DAMAGE_ALL));
		assertEquals(3, sword.getEnchantments().get(Enchantment.DURABILITY));
		assertEquals(Material.BEACON, plugin.getMythicalItems()[1].getType());
	}

	@Test
	void aBadEntryOrTokenSpoilsNeitherTheLoadNorAnotherReward() {
		List<String> uncommon = plugin.getConfig().getStringList("uncommon");
		// Four cases: an entry with no enchantment; an unknown material, which becomes POTATO; a
		// misspelled enchantment plus a bare token with no level, which yield no enchantments at
		// all; and a doubled space, which still gives DURABILITY 1.
		plugin.getConfig().set("uncommon", Arrays.asList("GOLD_INGOT 8", "BOGUS 3 DAMAGE_ALL:1", "IRON_SWORD 1 DAMAG_ALL:2 DURABILITY", "DIAMOND 2  DURABILITY:1"));
		try {
			ItemLoader.populateItems();
			ItemStack[] items = plugin.getUncommonItems();
			assertTrue(items[0].getEnchantments().isEmpty());
			assertEquals(Material.POTATO, items[1].getType());
			assertTrue(items[2].getEnchantments().isEmpty());
			assertEquals(1, items[3].getEnchantments().get(Enchantment.DURABILITY));
		} finally {
			plugin.getConfig().set("uncommon", uncommon);
			ItemLoader.populateItems();
		}
	}

	@Test
	void aScreenMadeBeforeTheTiersLoadedRollsFromTheLoadedTiers() {
		// Empties every tier, then rolls from a new screen; finding three common items again shows
		// the tiers were reloaded along that path.
		plugin.setItems(new ItemStack[0], new ItemStack[0], new ItemStack[0], new ItemStack[0], new ItemStack[0]);
		new SpinScreen().randItem();
		assertEquals(3, plugin.getCommonItems().length);
	}

	@Test
	void givespinGivesTickets() {
		StandInPlayer ann = server.player("Ann");
		server.line("Admin /givespin Ann 3");
		assertEquals(3, ann.getInventory().getItem(0).getAmount());
		assertEquals(ChatColor.GOLD + "Spin Ticket", ann.getInventory().getItem(0).getItemMeta().getDisplayName());
		assertEquals("you recived 3 tickets!", ann.messages.get(0));

		server.line("Admin /givespin Nobody 1");
		assertTrue(server.player("Admin").messages.contains("please enter the name of an online player"));
		// 2304 is 36 slots of 64, so Ari's inventory is full and both tickets come back as one
		// dropped stack.
		server.line("give Ari stone 2304");
		server.line("Admin /givespin Ari 2");
		ItemStack dropped = server.drops.get(server.drops.size() - 1);
		assertEquals(ChatColor.GOLD + "Spin Ticket", dropped.getItemMeta().getDisplayName());
		assertEquals(2, dropped.getAmount());
	}

	@Test
	void spinOpensTheWheelOnlyWithATicket() {
		server.line("perm Bob wheeloffortune.spin");
		server.line("Bob /spin");
		StandInPlayer bob = server.player("Bob");
		assertEquals("You have no tickets.", bob.messages.get(0));
		server.line("Admin /givespin Bob 1");
		server.line("Bob /spin");
		assertEquals("Spin to Win!", title(bob));
	}

	@Test
	void clickingSpinTakesATicketAndPaysThePrizeAboutTenSecondsLater() {
		server.line("perm Cid wheeloffortune.spin");
		server.line("Admin /givespin Cid 2");
		server.line("Cid /spin");
		// Slot 0 of the wheel screen is the Spin button, and the click takes one of Cid's two
		// tickets.
		server.line("Cid click 0");
		StandInPlayer cid = server.player("Cid");
		assertEquals(1, cid.getInventory().getItem(0).getAmount());
		assertEquals("Good Luck!", title(cid));

		// 200 ticks is ten seconds at 20 ticks per second.
		server.tick(200);
		assertEquals("You won:", title(cid));
		ItemStack prize = cid.getOpenInventory().getTopInventory().getItem(4);
		assertNotEquals(-1, cid.getInventory().first(prize.getType()));
		assertTrue(cid.messages.get(cid.messages.size() - 1).startsWith("You won: " + prize.getAmount()));
	}

	@Test
	void plainPaperAheadOfTheTicketsIsPassedOver() {
		server.line("perm Gil wheeloffortune.spin");
		// The plain paper takes slot 0 and the tickets slot 1; after the click slot 1 holds 1, so
		// a ticket was taken and the plain paper left alone.
		server.line("give Gil PAPER 1");
		server.line("Admin /givespin Gil 2");
		server.line("Gil /spin");
		server.line("Gil click 0");
		StandInPlayer gil = server.player("Gil");
		assertEquals("Good Luck!", title(gil));
		assertEquals(1, gil.getInventory().getItem(1).getAmount());
		// Lets this spin's delayed payout run inside this test.
		server.tick(200);
	}

	@Test
	void wofrelaodReloadsForAnAdminAndRefusesOthers() throws Exception {
		File config = new File("plugins/WheelOfFortuneGUI/config.yml");
		String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		// Edits only the file: Eve's refused reload leaves the loaded list at BREAD 16, and
		// Admin's reload then reads BREAD 20.
		Files.write(config.toPath(), text.replace("BREAD 16", "BREAD 20").getBytes(StandardCharsets.UTF_8));
		server.line("Eve /wofrelaod");
		assertEquals("You do not have the required permissions.", server.player("Eve").messages.get(0));
		assertEquals("BREAD 16", plugin.getConfig().getStringList("common").get(0));
		server.line("Admin /wofrelaod");
		assertEquals("BREAD 20", plugin.getConfig().getStringList("common").get(0));
	}

	@Test
	void everyEntryAndTheMythicalTierCanBeWon() {
		Set<Material> won = EnumSet.noneOf(Material.class);
		// POTATO is the fallback for a bad entry, so its absence over 30000 rolls shows that every
		// default entry parsed.
		for (int i = 0; i < 30000; i++) {
			won.add(new SpinScreen().randItem().getType());
		}
		assertTrue(won.contains(Material.IRON_INGOT), won.toString());
		assertTrue(won.contains(Material.NETHER_STAR) || won.contains(Material.BEACON), won.toString());
		assertTrue(!won.contains(Material.POTATO), won.toString());
	}
}
