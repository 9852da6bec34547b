/*
 * Handles the plugin's admin command with the subcommands help, reload and list, matched without
 * regard to case. Players need the deelogin.command.deelogin permission and get replies from their
 * own language file. The console branch repeats the same logic with no permission check and uses
 * the configured console language. Any other argument count or word yields the unknown-command
 * message.
 */
package net.RenriVan.DeeLogin.Command;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

public class DeeLoginCommand implements CommandExecutor{
	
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
			String rs = lang.getString("reload-suc").replace("&", "§");
			String line = lang.getString("line").replace("&", "§");
			// Help lines are kept raw here and colour-converted one by one as they are sent, with
			// the line message above and below them.
			List<String> hm = lang.getStringList("help-msg");
			if (p.hasPermission("deelogin.command.deelogin")) {
				if (args.length == 0) {
					p.sendMessage(uc);
				}else if (args.length == 1) {
					String a0 = args[0];
					if (a0.equalsIgnoreCase("help")) {
						int size = hm.size();
						p.sendMessage(line);
						for(int i = 0; i < size; i++) {
							String msg = hm.get(i).replace("&", "§");
							p.sendMessage(msg);
						}
						p.sendMessage(line);
					}else if (a0.equalsIgnoreCase("reload")) {
						// Only the plugin's main configuration is reloaded; language files need no
						// reload, since every command reads them fresh.
						DeeLogin.plugin.reloadConfig();
						p.sendMessage(rs);
					}else if (a0.equalsIgnoreCase("list")) {
						// This is the live list held by LoginManager, so the names shown are the
						// players currently marked as logged in, in the order they were added.
						ArrayList<Player> pl = LoginManager.getLoginPlayer();
						int size = pl.size();
						p.sendMessage(line);
						for (int i = 0; i < size; i++) {
							// Only names are sent, one per message.
							String player = pl.get(i).getName();
							p.sendMessage(player);
						}
						p.sendMessage(line);
					}else {
						p.sendMessage(uc);
					}
				}else {
					p.sendMessage(uc);
				}
			}else {
				p.sendMessage(yhnp);		
			}
		}else {
			// The console is treated as an ordinary sender and can run every subcommand without a
			// permission check.
			CommandSender p = s;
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
			String uc = lang.getString("unknown-command").replace("&", "§");
			String rs = lang.getString("reload-suc").replace("&", "§");
			String line = lang.getString("line").replace("&", "§");
			List<String> hm = lang.getStringList("help-msg");
			// No argument, or more than one, falls through to the unknown-command reply; two words
			// such as reload now are rejected.
			if (args.length == 0) {
				p.sendMessage(uc);
			}else if (args.length == 1) {
				String a0 = args[0];
				if (a0.equalsIgnoreCase("help")) {
					int size = hm.size();
					p.sendMessage(line);
					for(int i = 0; i < size; i++) {
						String msg = hm.get(i).replace("&", "§");
						p.sendMessage(msg);
					}
					p.sendMessage(line);
				}else if (a0.equalsIgnoreCase("reload")) {
					DeeLogin.plugin.reloadConfig();
					p.sendMessage(rs);
				}else if (a0.equalsIgnoreCase("list")) {
					ArrayList<Player> pl = LoginManager.getLoginPlayer();
					int size = pl.size();
					p.sendMessage(line);
					for (int i = 0; i < size; i++) {
						String player = pl.get(i).getName();
						p.sendMessage(player);
					}
					p.sendMessage(line);
				}else {
					p.sendMessage(uc);
				}
			}else {
				p.sendMessage(uc);
			}
		}
		return true;
	}
}
