/*
 * Routes every read and write of a player's password and language to one of three stores named by
 * Setting.save-by in the plugin config: MySQL, SQLite, or one YAML file per player under
 * plugins/DeeLogin/playerdata, named by UUID. The setting is read on each call, so after a config
 * reload the next call uses the new store. Whether a player is registered is worked out from the
 * stored password, not kept on its own.
 */
package net.RenriVan.DeeLogin.File;

import java.io.File;
import java.io.IOException;

import net.RenriVan.DeeLogin.DeeLogin;
import net.RenriVan.DeeLogin.SQL.MySQL;
import net.RenriVan.DeeLogin.SQL.SQLite;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PlayerDataFile {
	
	private static String getSaveBy() {
		return DeeLogin.plugin.getConfig().getString("Setting.save-by");
	}
	
	private static File getFile(Player player) {
		return new File("plugins/DeeLogin/playerdata/" + player.getUniqueId() + ".yml");
	}
	
	/**
	 * Reads the whole file, changes one path and writes it all back, so the file's other keys are
	 * kept.
	 */
	private static void set(Player player, String path, String value) {
		File playerfile = getFile(player);
		FileConfiguration pfile = YamlConfiguration.loadConfiguration(playerfile);
		pfile.set(path, value);
		try {
			pfile.save(playerfile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static String getPlayerLanguage(Player player) {
		// The value is compared ignoring case, and any other value, yml included, falls through to
		// the player's YAML file.
		if (getSaveBy().equalsIgnoreCase("mysql")) {
			return MySQL.getPlayerLanguage(player);
		}else if (getSaveBy().equalsIgnoreCase("sqlite")) {
			return SQLite.getPlayerLanguage(player);
		}
		return YamlConfiguration.loadConfiguration(getFile(player)).getString("Data.Language");
	}
	
	public static void setPlayerLanguage(Player player, String language) {
		if (getSaveBy().equalsIgnoreCase("mysql")) {
			MySQL.setPlayerLanguage(player, language);
		}else if (getSaveBy().equalsIgnoreCase("sqlite")) {
			SQLite.setPlayerLanguage(player, language);
		}else {
			set(player, "Data.Language", language);
		}
	}
	
	/**
	 * Null while the player is unregistered: the databases hold the placeholder "deelogin_unregister" until then.
	 */
	public static String getPlayerPassword(Player player) {
		String password;
		if (getSaveBy().equalsIgnoreCase("mysql")) {
			password = MySQL.getPlayerPassword(player);
		}else if (getSaveBy().equalsIgnoreCase("sqlite")) {
			password = SQLite.getPlayerPassword(player);
		}else {
			password = YamlConfiguration.loadConfiguration(getFile(player)).getString("Data.Password");
		}
		// Calling equals on the literal keeps a null password (no row, no file or no key) from
		// throwing.
		if ("deelogin_unregister".equals(password)) {
			return null;
		}
		return password;
	}
	
	public static void setPlayerPassword(Player player, String password) {
		if (getSaveBy().equalsIgnoreCase("mysql")) {
			MySQL.setPlayerPassword(player, password);
		}else if (getSaveBy().equalsIgnoreCase("sqlite")) {
			SQLite.setPlayerPassword(player, password);
		}else {
			set(player, "Data.Password", password);
		}
	}
	
	public static boolean isRegistered(Player player) {
		// E.g. a stored "secret1" gives true, while no password or the placeholder gives false.
		return getPlayerPassword(player) != null;
	}
}
