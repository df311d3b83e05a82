/*
 * Drives the daily-spin plugin through a test server fed script lines: "perm" grants a permission,
 * "money" sets a balance and "Name /spin" runs the command as that player. One server and one
 * enabled plugin serve every test. Each test therefore uses its own player name to keep spin
 * records apart, and a test that changes a config value restores it in a finally block. Results
 * are read from chat, inventories, balances, saved SpinPlayer records and log.txt.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrevio.idiotonastic.plugins.WheelOfFortune.player.SpinPlayer;
import com.valrevio.idiotonastic.plugins.WheelOfFortune.utils.SerializableFilesManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

/** Part 001 (002's Main with 001's Config and Spin) loaded into the stand-in server. */
class SpinTest {
	static final File FOLDER = new File("plugins/WheelOfFortune");
	static StandInServer server;
	static Main main;

	@BeforeAll
	static void start() throws Exception {
		server = StandInServer.inEmptyFolder();
		// Loaded once, so every test sees the config, files and records that earlier tests left
		// behind.
		main = (Main) server.load(SpinTest.class.getClassLoader());
	}

	static String log() throws Exception {
		return new String(Files.readAllBytes(new File(FOLDER, "log.txt").toPath()), StandardCharsets.UTF_8);
	}

	/** Every material the default tables name. */
	static Set<String> tableItems() {
		// Gathers the names in MostCommonItem, Common.Item_1 to 20, Rare.Item_1 to 6 and
		// VeryRare.Item_1 to 4, at most 31 distinct names; a missing key adds null to the set.
		Set<String> names = new HashSet<String>(Arrays.asList(main.config.c.getString("MostCommonItem")));
		for (int i = 1; i <= 20; i++) {
			names.add(main.config.c.getString("Common.Item_" + i));
		}
		for (int i = 1; i <= 6; i++) {
			names.add(main.config.c.getString("Rare.Item_" + i));
		}
		for (int i = 1; i <= 4; i++) {
			names.add(main.config.c.getString("VeryRare.Item_" + i));
		}
		return names;
	}

	@Test
	void firstEnableWritesTheDefaultsWithCurrentItemNames() {
		YamlConfiguration written = YamlConfiguration.loadConfiguration(new File(FOLDER, "config.yml"));
		assertEquals("POTATO", written.getString("MostCommonItem"));
		assertEquals("STONE", written.getString("Common.Item_1"));
		assertEquals("OAK_PLANKS", written.getString("Common.Item_5"));
		assertEquals("STONE_SHOVEL", written.getString("Common.Item_14"));
		// getMaterial returns null for a name the running API does not know, so any outdated name
		// fails, and the name itself is the failure message.
		for (String name : tableItems()) {
			assertNotNull(Material.getMaterial(name), name);
		}
	}

	@Test
	void spinGivesAPrizeFromTheTables() {
		server.line("perm Ann wheeloffortune.canspin");
		server.line("Ann /spin");
		StandInPlayer ann = server.player("Ann");
		assertEquals("Good Luck!", ann.messages.get(0));
		assertTrue(tableItems().contains(ann.getInventory().getItem(0).getType().name()));
	}

	@Test
	void withoutUserDefinedItemsTheSpinGivesAMaterial() throws Exception {
		main.config.c.set("User_Defined_Items", false);
		try {
			server.line("perm Bob wheeloffortune.canspin");
			server.line("Bob /spin");
			StandInPlayer bob = server.player("Bob");
			// Index 1 follows the spin's opening message; this path logs the win as "Name: Bob ".
			assertTrue(bob.messages.get(1).startsWith("You won"));
			assertNotNull(bob.getInventory().getItem(0));
			assertTrue(log().contains("Name: Bob "));
		} finally {
			main.config.c.set("User_Defined_Items", true);
		}
	}

	@Test
	void timerOverrideSpinsWithNoSpinsLeft() {
		server.line("perm Cid wheeloffortune.canspin");
		server.line("Cid /spin");
		server.line("perm Cid wheeloffortune.timeroverride");
		server.line("Cid /spin");
		StandInPlayer cid = server.player("Cid");
		// Both spins ran and the stored count went from 0 to -1: with timeroverride a spin runs
		// even with no spins left and still decrements.
		assertEquals(2, cid.messages.stream().filter("Good Luck!"::equals).count());
		assertEquals(-1, SerializableFilesManager.loadPlayer("Cid").getSpins());
	}

	@Test
	void economyChargesOnlyASpinThatRuns() {
		// The second /spin is refused for lack of spins, and only one charge shows: with a Price
		// of 100, the 1000 would end at 900.
		main.config.c.set("Economy", true);
		try {
			server.line("perm Fin wheeloffortune.canspin");
			server.line("money Fin 1000");
			server.line("Fin /spin");
			server.line("Fin /spin");
			StandInPlayer fin = server.player("Fin");
			assertEquals("You have no more spins remaining today.", fin.messages.get(fin.messages.size() - 1));
			assertEquals(1000 - main.config.c.getInt("Price"), server.economy.getBalance("Fin"));
		} finally {
			main.config.c.set("Economy", false);
		}
	}

	@Test
	void usedSpinsLastTheDayAndANewDayRefillsThemByPermission() throws Exception {
		server.line("perm Dee wheeloffortune.canspin");
		server.line("Dee /spin");
		server.line("Dee /spin");
		StandInPlayer dee = server.player("Dee");
		assertEquals("You have no more spins remaining today.", dee.messages.get(dee.messages.size() - 1));

		SpinPlayer record = SerializableFilesManager.loadPlayer("Dee");
		// sDate is private, so reflection backdates the saved day to make the next spin start a
		// new day.
		Field day = SpinPlayer.class.getDeclaredField("sDate");
		day.setAccessible(true);
		day.set(record, "2000/01/01");
		SerializableFilesManager.savePlayer(record);
		// Granted after backdating: the new day's refill reads x2 for 2 spins, and this spin
		// leaves 1.
		server.line("perm Dee wheeloffortune.x2");
		dee.messages.clear();
		server.line("Dee /spin");
		assertEquals("Good Luck!", dee.messages.get(0));
		assertEquals(1, SerializableFilesManager.loadPlayer("Dee").getSpins());
	}

	@Test
	void rareWinsAreBroadcastAndRareAndVeryRareWinsLogged() throws Exception {
		StandInPlayer eve = server.player("Eve");
		StandInPlayer watcher = server.player("Watcher");
		// Calls doSpin directly instead of /spin and stops once Watcher, a second player, has seen
		// the broadcast, or after 100000 rolls.
		for (int i = 0; i < 100000 && !watcher.messages.contains("Eve won a rare item!"); i++) {
			main.spin.doSpin(eve);
		}
		assertTrue(watcher.messages.contains("Eve won a rare item!"));
		assertTrue(log().contains("Name: Eve Rare Item: "));

		int veryRare = 0;
		// Clearing after each roll means each very rare message is counted once; the cap of 400000
		// rolls bounds the loop if 20 never come.
		for (int i = 0; i < 400000 && veryRare < 20; i++) {
			main.spin.doUserDefinedSpin(eve);
			veryRare += eve.messages.contains("You won a very rare item!") ? 1 : 0;
			eve.messages.clear();
		}
		assertEquals(20, veryRare);
		assertTrue(watcher.messages.contains("Eve won a very rare item!"));
		assertTrue(log().contains("Name: Eve Very Rare Item: "));
	}
}
