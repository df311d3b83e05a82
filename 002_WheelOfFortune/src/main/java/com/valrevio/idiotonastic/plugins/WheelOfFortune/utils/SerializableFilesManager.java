/*
 * Stores each SpinPlayer as a Java-serialized file named after its username with a .p suffix,
 * under a path relative to the server's working directory. The three player methods lock on the
 * class, so checks, loads and saves never run at the same time.
 */
package com.valrevio.idiotonastic.plugins.WheelOfFortune.utils;

import com.valrevio.idiotonastic.plugins.WheelOfFortune.player.SpinPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ConcurrentModificationException;

/**
 * Saves players to files and loads them when needed
 */
public class SerializableFilesManager {

	private static final String PATH = "plugins/WheelOfFortune/data/players/";

	/**
	 * Creates the players directory as a side effect when it is missing.
	 */
	public static final synchronized boolean containsPlayer(String username) {
		File f = new File("plugins/WheelOfFortune/data/players");
		if (!f.exists())
			new File("plugins/WheelOfFortune/data/players").mkdirs();
		return new File(PATH + username + ".p").exists();
	}

	/**
	 * Returns null both when no file exists and when reading or casting fails, the latter after
	 * printing the stack trace.
	 */
	public static synchronized SpinPlayer loadPlayer(String username) {
		try {
			return (SpinPlayer) loadSerializedFile(new File(PATH + username
					+ ".p"));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * A ConcurrentModificationException while writing is ignored silently; any other failure is
	 * printed and the save is dropped.
	 */
	public static synchronized void savePlayer(SpinPlayer player) {
		try {
			storeSerializableClass(player,
					new File(PATH + player.getUsername() + ".p"));
		} catch (ConcurrentModificationException e) {
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static final Object loadSerializedFile(File f) throws IOException,
			ClassNotFoundException {
		if (!f.exists())
			return null; // nothing to load
		// Both streams are closed even when the file cannot be read.
		try (FileInputStream file = new FileInputStream(f); ObjectInputStream in = new ObjectInputStream(file)) {
			Object object = in.readObject();
			in.close(); // this also closes the file stream
			return object;
		}
	}

	public static final void storeSerializableClass(Serializable o, File f)
			throws IOException {
		// Opening the output stream truncates any existing file, so each save replaces the
		// previous one.
		try (FileOutputStream file = new FileOutputStream(f); ObjectOutputStream out = new ObjectOutputStream(file)) {
			out.writeObject(o);
			out.close();
		}
	}

	private SerializableFilesManager() {
	}

}
