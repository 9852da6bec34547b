/*
 * Lets a player pick the language of their plugin messages. After the permission and a single
 * argument are checked, the name is accepted only if LanguageFile.checkExist approves it. It is
 * then saved as the player's language through PlayerDataFile and confirmed. Console senders get
 * only a must-be-a-player message.
 */
package net.RenriVan.DeeLogin.Command;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.RenriVan.DeeLogin.DeeLogin;
import net.RenriVan.DeeLogin.File.LanguageFile;
import net.RenriVan.DeeLogin.File.PlayerDataFile;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LangdlCommand implements CommandExecutor{
	
	@Override
	public boolean onCommand(CommandSender s, Command cmd, String Label, String[] args) {
		if (s instanceof Player) {
			Player p = (Player) s;
			String language = PlayerDataFile.getPlayerLanguage(p);
			File langfile = new File("plugins/DeeLogin/lang/" + language + ".yml");
			FileConfiguration lang = YamlConfiguration.loadConfiguration(langfile);
			try {
				lang.load(langfile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InvalidConfigurationException e) {
				e.printStackTrace();
			}
			// Error replies come from the player's current language file, before any change.
			String yhnp = lang.getString("you-has-not-permission").replace("&", "§");
			String uc = lang.getString("unknown-command").replace("&", "§");
			String nel = lang.getString("not-exist-lang").replace("&", "§");
			if (p.hasPermission("deelogin.command.langdl")) {
				// One argument only: the language name, which maps to
				// plugins/DeeLogin/lang/<name>.yml.
				if (args.length == 1) {
					String ln = args[0];
					if (LanguageFile.checkExist(ln)) {
						PlayerDataFile.setPlayerLanguage(p, ln);
						// The newly chosen file is loaded separately, so the success message
						// already appears in the new language rather than the old one.
						File relf = new File("plugins/DeeLogin/lang/" + ln + ".yml");
						FileConfiguration lf = YamlConfiguration.loadConfiguration(relf);
						try {
							lf.load(relf);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (InvalidConfigurationException e) {
							e.printStackTrace();
						}
						String lc = lf.getString("lang-suc").replace("&", "§");
						p.sendMessage(lc);
					}else {
						p.sendMessage(nel);
					}
				}else {
					p.sendMessage(uc);
				}
			}else {
				p.sendMessage(yhnp);
			}
		}else {
			// The console has no player data, so its replies use the language named under
			// Setting.console-language.
			String language = DeeLogin.plugin.getConfig().getString("Setting.console-language");
			File langfile = new File("plugins/DeeLogin/lang/" + language + ".yml");
			FileConfiguration lang = YamlConfiguration.loadConfiguration(langfile);
			try {
				lang.load(langfile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InvalidConfigurationException e) {
				e.printStackTrace();
			}
			String ymap = lang.getString("you-must-a-player").replace("&", "§");
			s.sendMessage(ymap);
		}
		return true;
	}
}
