// Stand-in for the Bukkit server API, not the real one: only what this plugin calls.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String permission);
}
