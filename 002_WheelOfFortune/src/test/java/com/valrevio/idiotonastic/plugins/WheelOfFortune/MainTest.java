/*
 * Exercises the daily-spin plugin end to end through /spin on a test server fed script lines. It
 * checks the written config, chat, inventories, dropped items, balances, saved SpinPlayer records
 * and log.txt. The plugin is enabled once and shared, so each test takes its own player name, and
 * tests that flip Economy or User_Defined_Items restore them in finally. The first test re-runs
 * onEnable, which replaces main.config, so later tests read values such as Price from
 * main.config.c instead of fixing them.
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

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

/** Part 002 loaded into the stand-in server, driven through /spin. */
class MainTest {
	static final File FOLDER = new File("plugins/WheelOfFortune");
	static StandInServer server;
	static Main main;

	@BeforeAll
	static void start() throws Exception {
		server = StandInServer.inEmptyFolder();
		main = (Main) server.load(MainTest.class.getClassLoader());
	}

	static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(FOLDER, name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void firstEnableWritesTheDefaultsAndAnotherKeepsAnEditedConfig() throws Exception {
		YamlConfiguration written = YamlConfiguration.loadConfiguration(new File(FOLDER, "config.yml"));
		assertEquals("SAND", written.getString("MostCommonItem"));
		assertEquals("LEATHER_BOOTS", written.getString("Common.Item_20"));
		assertEquals(16, written.getInt("VeryRare.Item_4_Ammount"));
		assertTrue(new File(FOLDER, "log.txt").exists());

		// Edits the file on disk; this depends on the written default being exactly "Price: 100",
		// else the replace changes nothing and the asserts below fail.
		Files.write(new File(FOLDER, "config.yml").toPath(), read("config.yml").replace("Price: 100", "Price: 250").getBytes(StandardCharsets.UTF_8));
		// A second enable must read the edited file and leave it as it is, not write the defaults
		// over it.
		main.onEnable();
		assertEquals(250, main.config.c.getInt("Price"));
		assertTrue(read("config.yml").contains("Price: 250"));
	}

	@Test
	void spinGivesAPrizeLogsItAndUsesTheSpin() throws Exception {
		server.line("perm Ann wheeloffortune.canspin");
		server.line("Ann /spin");
		StandInPlayer ann = server.player("Ann");
		assertEquals("Good Luck!", ann.messages.get(0));
		assertTrue(ann.messages.stream().anyMatch(message -> message.startsWith("You won: ")));
		assertNotNull(ann.getInventory().getItem(0));
		assertTrue(read("log.txt").contains("Name: Ann "));
		// The single spin is used up: the saved count falls from 1 to 0.
		assertEquals(0, SerializableFilesManager.loadPlayer("Ann").getSpins());
	}

	@Test
	void aPrizeThatDoesNotFitIsDroppedAtThePlayersFeet() {
		// 2304 is 36 slots of 64, a full main inventory, so the prize has nowhere to go but the
		// ground.
		server.line("give Hal DIRT 2304");
		server.line("perm Hal wheeloffortune.canspin");
		// Counted first, since other tests may already have dropped items.
		int drops = server.drops.size();
		server.line("Hal /spin");
		assertTrue(server.player("Hal").messages.stream().anyMatch(message -> message.startsWith("You won: ")));
		assertEquals(drops + 1, server.drops.size());
	}

	@Test
	void spinWithoutThePermissionIsRefused() {
		server.line("Bob /spin");
		// The refusal must be the only message, and its text is matched exactly as spelled.
		assertEquals(Arrays.asList("Sorry your not alloowed to /spin!"), server.player("Bob").messages);
	}

	@Test
	void economyChargesThePriceAndAShortBalanceEndsTheSpin() {
		main.config.c.set("Economy", true);
		try {
			server.line("perm Cid wheeloffortune.canspin");
			server.line("money Cid 1000");
			server.line("Cid /spin");
			// Read from the config, since the first test may already have changed Price from 100
			// to 250.
			double price = main.config.c.getInt("Price");
			assertEquals(Arrays.asList("You have spent " + server.economy.format(price) + " and now have " + server.economy.format(1000 - price),
					"Good Luck!"), server.player("Cid").messages.subList(0, 2));
			server.line("Cid /spin");
			assertEquals("You have no more spins remaining today.", server.player("Cid").messages.get(server.player("Cid").messages.size() - 1));
			// The refused second spin costs nothing, so only one price is taken.
			assertEquals(1000 - price, server.economy.getBalance("Cid"));

			// Dee has no money line, so the withdrawal fails; the spin stops with the economy's
			// error and the saved count stays at 1.
			server.line("perm Dee wheeloffortune.canspin");
			server.line("Dee /spin");
			assertEquals(Arrays.asList("An error occured: Insufficient funds"), server.player("Dee").messages);
			assertEquals(1, SerializableFilesManager.loadPlayer("Dee").getSpins());
		} finally {
			main.config.c.set("Economy", false);
		}
	}

	@Test
	void withoutUserDefinedItemsTheTableGivesThePrize() throws Exception {
		main.config.c.set("User_Defined_Items", false);
		try {
			server.line("perm Eve wheeloffortune.canspin");
			server.line("Eve /spin");
			StandInPlayer eve = server.player("Eve");
			assertTrue(eve.messages.get(1).startsWith("You won"));
			assertNotNull(eve.getInventory().getItem(0));
			assertTrue(read("log.txt").contains("Name: Eve "));
		} finally {
			main.config.c.set("User_Defined_Items", true);
		}
	}

	@Test
	void usedSpinsLastTheDayAndANewDayRefillsThemByPermission() throws Exception {
		server.line("perm Fay wheeloffortune.canspin");
		server.line("Fay /spin");
		server.line("Fay /spin");
		StandInPlayer fay = server.player("Fay");
		assertEquals("You have no more spins remaining today.", fay.messages.get(fay.messages.size() - 1));

		SpinPlayer record = SerializableFilesManager.loadPlayer("Fay");
		// sDate is private; backdating it through reflection makes the next /spin see a new day.
		Field day = SpinPlayer.class.getDeclaredField("sDate");
		day.setAccessible(true);
		day.set(record, "2000/01/01");
		SerializableFilesManager.savePlayer(record);
		// Granted before the new-day spin: the refill gives 2 spins under x2, and this spin leaves
		// 1.
		server.line("perm Fay wheeloffortune.x2");
		fay.messages.clear();
		server.line("Fay /spin");
		assertEquals("Good Luck!", fay.messages.get(0));
		assertEquals(1, SerializableFilesManager.loadPlayer("Fay").getSpins());
	}

	@Test
	void veryRareWinsPayAConfiguredSlotAndAreLogged() throws Exception {
		StandInPlayer gus = server.player("Gus");
		int veryRare = 0;
		// Calls doUserDefinedSpin directly, without /spin, and clears messages after each roll so
		// each very rare win counts once; 400000 rolls cap the loop.
		for (int i = 0; i < 400000 && veryRare < 20; i++) {
			main.spin.doUserDefinedSpin(gus);
			veryRare += gus.messages.contains("You won a very rare item!") ? 1 : 0;
			gus.messages.clear();
		}
		assertEquals(20, veryRare);
		assertTrue(read("log.txt").contains("Name: Gus Very Rare Item: "));
	}
}
