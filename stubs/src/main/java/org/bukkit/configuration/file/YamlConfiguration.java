// Stand-in for the Bukkit API: a configuration kept in a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

public class YamlConfiguration extends FileConfiguration {
	public YamlConfiguration() {
		super(new YamlConfigurationOptions());
	}

	@Override
	public YamlConfigurationOptions options() {
		return (YamlConfigurationOptions) super.options();
	}

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				config.load(reader);
			} catch (IOException | RuntimeException ex) {
				Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, ex);
			}
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		// Malformed YAML throws SnakeYAML's exception out of here; Bukkit logs it and returns an
		// empty configuration.
		config.load(reader);
		return config;
	}
}
