// Stand-in for the Bukkit server API, not the real one: only what this plugin calls.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

	public InvalidConfigurationException(String message) {
		super(message);
	}
}
