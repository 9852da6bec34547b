/*
 * Handles the change-password command for a player who is already logged in, with every reply
 * built from the player's chosen language file. It checks, in order, permission, argument count,
 * login state, the old password, the new password's length and the confirmation. Only when all of
 * them pass does it store the new password through PlayerDataFile. Console senders only get a
 * must-be-a-player message.
 */
package net.RenriVan.DeeLogin.Command;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.RenriVan.DeeLogin.API.LoginManager;
import net.RenriVan.DeeLogin.DeeLogin;
import net.RenriVan.DeeLogin.File.PlayerDataFile;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ChangepasswordCommand implements CommandExecutor{
	
	@Override
	public boolean onCommand(CommandSender s, Command cmd, String Label, String[] args) {
		if (s instanceof Player) {
			Player p = (Player) s;
			// The language file is read from disk again on each call, so edits to it apply without
			// a reload.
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
			// Ampersand colour codes become section-sign codes, e.g. &cWrong becomes §cWrong,
			// which chat shows in red.
			String yhnp = lang.getString("you-has-not-permission").replace("&", "§");
			String uc = lang.getString("unknown-command").replace("&", "§");
			String ul = lang.getString("unlog").replace("&", "§");
			String usp = lang.getString("unsame-pw").replace("&", "§");
			String wop = lang.getString("wrong-opw").replace("&", "§");
			String cns = lang.getString("can-not-same").replace("&", "§");
			String ps = lang.getString("pwc-suc").replace("&", "§");
			String l = lang.getString("long").replace("&", "§");
			if (p.hasPermission("deelogin.command.changepassword")) {
				// Exactly three arguments are expected: the old password, the new password and its
				// confirmation.
				if (args.length == 3) {
					if (LoginManager.isLogin(p)) {
						String pw = PlayerDataFile.getPlayerPassword(p);
						String opw = args[0];
						String npw = args[1];
						String cpw = args[2];
						if (opw.equals(pw)) {
							// Reusing the old password is rejected before the length test. With
							// min-char 6 and max-char 16, a new password of 3 or 17 characters is
							// refused, and %min_char% and %max_char% in the reply become 6 and 16.
							if (npw.equals(opw)) {
								p.sendMessage(cns);
							}else if (npw.length() > DeeLogin.plugin.getConfig().getInt("Setting.max-char")
									|| npw.length() < DeeLogin.plugin.getConfig().getInt("Setting.min-char")) {
								p.sendMessage(l.replace("%max_char%", String.valueOf(DeeLogin.plugin.getConfig().getInt("Setting.max-char")))
										.replace("%min_char%", String.valueOf(DeeLogin.plugin.getConfig().getInt("Setting.min-char"))));
							}else {
								// The confirmation is compared only after the length check, so a
								// mismatch is reported only for a password of acceptable length.
								if (npw.equals(cpw)) {
									PlayerDataFile.setPlayerPassword(p, npw);
									p.sendMessage(ps);
								}else {
									p.sendMessage(usp);
								}
							}
						}else {
							p.sendMessage(wop);
						}
					}else {
						p.sendMessage(ul);
					}
				}else {
					p.sendMessage(uc);
				}
			}else {
				p.sendMessage(yhnp);
			}
		}else {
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
