// Stand-in for the Bukkit server API, not the real one: only what this plugin calls.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

	FileConfiguration getConfig();

	void reloadConfig();

	void saveResource(String resourcePath, boolean replace);

	Server getServer();
}
