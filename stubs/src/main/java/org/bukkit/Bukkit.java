// Stand-in for the Bukkit server API, not the real one: only what this plugin calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public class Bukkit {

	static Server server;

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}
}
