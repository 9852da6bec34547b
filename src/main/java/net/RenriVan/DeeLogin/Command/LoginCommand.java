/*
 * Handles the login command. A registered player who enters the stored password is added to
 * LoginManager, loses flight outside creative and spectator, and a successful
 * PlayerLoginCommandEvent is fired. Failed attempts fire the event with success false, while the
 * already-logged-in, no-permission and kick paths fire none. Every event fired here has isRegister
 * false.
 */
package net.RenriVan.DeeLogin.Command;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.RenriVan.DeeLogin.API.Event.PlayerLoginCommandEvent;
import net.RenriVan.DeeLogin.API.LoginManager;
import net.RenriVan.DeeLogin.DeeLogin;
import net.RenriVan.DeeLogin.File.PlayerDataFile;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LoginCommand implements CommandExecutor{
	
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
			String yhnp = lang.getString("you-has-not-permission").replace("&", "§");
			String uc = lang.getString("unknown-command").replace("&", "§");
			String lgd = lang.getString("logged").replace("&", "§");
			String ur = lang.getString("unreg").replace("&", "§");
			String wp = lang.getString("wrong-pw").replace("&", "§");
			String ls = lang.getString("log-suc").replace("&", "§");
			if (p.hasPermission("deelogin.command.login")) {
				// This is checked before the password lookup, so a logged-in player gets only the
				// logged message and no event.
				if (LoginManager.isLogin(p)) {
					p.sendMessage(lgd);
					return true;
				}
				String password = PlayerDataFile.getPlayerPassword(p);
				// A null stored password is treated as not registered.
				if (password == null) {
					p.sendMessage(ur);
					Bukkit.getPluginManager().callEvent(new PlayerLoginCommandEvent(p, false, false));
					return true;
				}
				if (args.length == 0) {
					p.sendMessage(uc);
					Bukkit.getPluginManager().callEvent(new PlayerLoginCommandEvent(p, false, false));
					return true;
				}else if (args.length == 1) {
					String enter = args[0];
					// The comparison is exact and case-sensitive, so Secret and secret differ.
					if (enter.equals(password)) {
						LoginManager.setLogin(p, true);
						// Flight is removed only in survival and adventure modes; creative and
						// spectator players keep it.
						if (!p.getGameMode().equals(GameMode.CREATIVE) && !p.getGameMode().equals(GameMode.SPECTATOR)) {
							p.setAllowFlight(false);
						}
						p.sendMessage(ls);
						Bukkit.getPluginManager().callEvent(new PlayerLoginCommandEvent(p, true, false));
						return true;
					}else {
						// With Setting.wrong-password-kick true, a wrong password kicks the player
						// with the wrong-password text as the reason, and no event is fired.
						// Otherwise the player is told and may retry.
						if (!DeeLogin.plugin.getConfig().getBoolean("Setting.wrong-password-kick")){
							p.sendMessage(wp);
							Bukkit.getPluginManager().callEvent(new PlayerLoginCommandEvent(p, false, false));
							return true;
						}else {
							p.kickPlayer(wp);
							// This is the only branch that returns false; all the others return
							// true.
							return false;
						}
					}
				}else {
					p.sendMessage(uc);
					Bukkit.getPluginManager().callEvent(new PlayerLoginCommandEvent(p, false, false));
					return true;
				}
			}else {
				p.sendMessage(yhnp);
			}
		}else {
			// Console senders cannot log in and only receive the must-be-a-player message in the
			// configured console language.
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
