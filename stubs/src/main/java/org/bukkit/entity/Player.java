// Stand-in for the Bukkit server API, not the real one: only what this plugin calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final Server server;

	public Player(String name, Server server) {
		this.name = name;
		this.server = server;
	}

	public String getName() {
		return name;
	}

	/** The same name always gives the same UUID, as on an offline server. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean hasPermission(String permission) {
		return server.hasPermission(name, permission);
	}

	@Override
	public void sendMessage(String message) {
		server.getConsoleSender().sendMessage("[" + name + "] " + message);
	}

	/** The stand-in has no game modes: every player is in survival. */
	public GameMode getGameMode() {
		return GameMode.SURVIVAL;
	}

	/** The stand-in has no flight: nothing to switch. */
	public void setAllowFlight(boolean flight) {
	}

	public void kickPlayer(String message) {
		server.getConsoleSender().sendMessage(name + " was kicked: " + message);
		server.quit(this);
	}
}
