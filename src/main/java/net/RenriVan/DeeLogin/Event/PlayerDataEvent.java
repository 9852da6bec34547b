/*
 * On each login, this makes sure a player record exists, leaving any existing file or row
 * untouched. The record is a YAML file under playerdata named by the player's UUID, seeded with
 * the name, the console language and an empty password. When Setting.save-by is mysql or sqlite, a
 * database row with the placeholder password deelogin_unregister is also created.
 */
package net.RenriVan.DeeLogin.Event;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import net.RenriVan.DeeLogin.DeeLogin;
import net.RenriVan.DeeLogin.SQL.MySQL;
import net.RenriVan.DeeLogin.SQL.SQLite;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class PlayerDataEvent implements Listener{

	@EventHandler
	public void event(PlayerLoginEvent e) {
		Player p = e.getPlayer();
		String playername = p.getName();
		UUID uuid = p.getUniqueId();
		File playerfile = new File("plugins/DeeLogin/playerdata/" + uuid + ".yml");
		FileConfiguration pfile = YamlConfiguration.loadConfiguration(playerfile);
		String configlang = DeeLogin.plugin.getConfig().getString("Setting.console-language");
		if(!(playerfile.exists())) {
			try {
				 playerfile.createNewFile();
				 pfile.set("Data.Name", playername);
				 pfile.set("Data.Language", configlang);
				 // Setting a key to null removes it, so the new file carries no Password entry at
				 // all.
				 pfile.set("Data.Password", null);
				 pfile.save(playerfile);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// The comparison ignores case, so MySQL or SQLITE also match; any other value writes only
		// the YAML file.
		String saved = DeeLogin.plugin.getConfig().getString("Setting.save-by");
		if(saved.equalsIgnoreCase("mysql")) {
			if(MySQL.isExist(p) == false) {
				MySQL.createNewPlayer(p, "deelogin_unregister",configlang);
			}
		}else if(saved.equalsIgnoreCase("sqlite")) {
			// isRegistered is true for any row with a non-null password, so the placeholder row
			// counts and is inserted only once.
			if(SQLite.isRegistered(p) == false) {
				SQLite.createNewPlayer(p, "deelogin_unregister",configlang);
			}
		}
	}
}
