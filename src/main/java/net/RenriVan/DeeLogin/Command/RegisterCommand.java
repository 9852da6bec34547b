/*
 * Handles the register command. A player sender first gets messages from the language file named
 * by their stored language. The command then checks permission, checks that the player is not
 * already logged in and checks that they are not yet registered. Two matching arguments within the
 * configured length bounds then become the stored password. On success the player is marked logged
 * in and a PlayerLoginCommandEvent is fired with true as its second argument. Rejections after the
 * registration check fire it with false, while the permission, logged-in and already-registered
 * rejections fire none. A non-player sender only receives a message from the console language
 * file. Every path returns true, so Bukkit never prints the command's usage text.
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

public class RegisterCommand implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender s, Command cmd, String Label, String[] args) {
		if(s instanceof Player) {
			Player p = (Player) s;
			/**
			 * Read Lang file.
			 * Get the Message.
			 */
			String language = PlayerDataFile.getPlayerLanguage(p);
			// The path is relative to the server's working directory, so a language of en_US
			// resolves to plugins/DeeLogin/lang/en_US.yml.
			File langfile = new File("plugins/DeeLogin/lang/" + language + ".yml");
			FileConfiguration lang = YamlConfiguration.loadConfiguration(langfile);
			try {
				// loadConfiguration has already read the file once; this second read reports
				// failures as stack traces, and the method carries on with whatever lang holds.
				lang.load(langfile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InvalidConfigurationException e) {
				e.printStackTrace();
			}
			// Each message swaps & for the section sign, turning &-style colour codes into the
			// form the Minecraft client renders.
			String yhnp = lang.getString("you-has-not-permission").replace("&", "§");
			String uc = lang.getString("unknown-command").replace("&", "§");
			String rgd = lang.getString("regged").replace("&", "§");
			String lgd = lang.getString("logged").replace("&", "§");
			String usp = lang.getString("unsame-pw").replace("&", "§");
			String rs = lang.getString("reg-suc").replace("&", "§");
			String l = lang.getString("long").replace("&", "§");

			/**
			 * Check permission
			 */
			if(!(p.hasPermission("deelogin.command.register"))) {
				p.sendMessage(yhnp);
				return true;
			}
			
			// A player who is already logged in cannot register again, and no event is fired for
			// this case.
			if(LoginManager.isLogin(p) == true) {
				p.sendMessage(lgd);
				return true;
			}
			
			/**
			 * Check if this player did register.
			 */
			if(PlayerDataFile.isRegistered(p) == false) {
				// Zero arguments, one argument or more than two arguments are all treated as wrong
				// usage; only exactly two, the password and its confirmation, reach registration.
				if(args.length == 0) {
					p.sendMessage(uc);
					/**
					 * Call Event 
					 */
					Bukkit.getPluginManager().callEvent(new PlayerLoginCommandEvent(p,false,true));
					return true;
				}else if(args.length == 1) {
					p.sendMessage(uc);
					/**
					 * Call Event 
					 */
					Bukkit.getPluginManager().callEvent(new PlayerLoginCommandEvent(p,false,true));
					return true;
				}else if(args.length == 2) {
					String pw = args[0];
					String cpw = args[1];
					// equals is case-sensitive, so "Abc" and "abc" count as a mismatch.
					if(!(pw.equals(cpw))) {
						p.sendMessage(usp);
						/**
						 * Call Event.
						 */
						Bukkit.getPluginManager().callEvent(new PlayerLoginCommandEvent(p,false,true));
						return true;
					}else {
						// Both bounds are inclusive: with max-char 16 and min-char 6, a password
						// of 6 or 16 characters passes, while one of 5 or 17 fails.
						if(pw.length() > DeeLogin.plugin.getConfig().getInt("Setting.max-char") || pw.length() < DeeLogin.plugin.getConfig().getInt("Setting.min-char")) {
							// The placeholders are filled with the same configured numbers used in
							// the check, so %min_char% becomes 6 in that example.
							p.sendMessage(l.replace("%max_char%", String.valueOf(DeeLogin.plugin.getConfig().getInt("Setting.max-char"))).replace("%min_char%", String.valueOf(DeeLogin.plugin.getConfig().getInt("Setting.min-char"))));
							Bukkit.getPluginManager().callEvent(new PlayerLoginCommandEvent(p,false,true));
							return true;
						}else {
							// The password is stored first, then the session is marked logged in,
							// so later LoginManager.isLogin checks see the player as logged in.
							PlayerDataFile.setPlayerPassword(p, pw);
							LoginManager.setLogin(p, true);
							// Flight is switched off for any game mode other than creative and
							// spectator, which keep their flight.
							if(!(p.getGameMode().equals(GameMode.CREATIVE))) {
								if(!(p.getGameMode().equals(GameMode.SPECTATOR))) {
									p.setAllowFlight(false);
								}
							}
							p.sendMessage(rs);
							// A second argument of true marks success; the third argument is true
							// on every event fired in this class.
							Bukkit.getPluginManager().callEvent(new PlayerLoginCommandEvent(p,true,true));
							return true;
						}
					}
				}else {
					p.sendMessage(uc);
					Bukkit.getPluginManager().callEvent(new PlayerLoginCommandEvent(p,false,true));
					return true;
				}
			}else {
				// A player who is already registered gets the regged message, and no event is
				// fired.
				p.sendMessage(rgd);
				return true;
			}
		}else {
			/**
			 * Read Lang file.
			 * Get the Message.
			 */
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
