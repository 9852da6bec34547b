/*
 * Cancels moves, chat and commands of a player whom LoginManager does not report as logged in,
 * letting only /login and /register through, and answers the join and each refused chat line or
 * command with a prompt. getPrompt builds that prompt from three steps: it reads the player's
 * language from PlayerDataFile, loads plugins/DeeLogin/lang/<language>.yml, and picks the unlog
 * text when a password is stored or the unreg text otherwise. Quitting sets the login flag to
 * false, so a later join starts held again.
 */
package net.RenriVan.DeeLogin.Event;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.RenriVan.DeeLogin.API.LoginManager;
import net.RenriVan.DeeLogin.File.PlayerDataFile;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Holds a player who has not logged in: no moving, no chat, no command but /login and /register.
 */
public class LoginEvent implements Listener{
	
	/**
	 * unreg or unlog, in the player's language.
	 */
	private static String getPrompt(Player p) {
		String language = PlayerDataFile.getPlayerLanguage(p);
		File langfile = new File("plugins/DeeLogin/lang/" + language + ".yml");
		FileConfiguration lang = YamlConfiguration.loadConfiguration(langfile);
		// A failed load is only printed, and the prompt is then read from whatever the
		// configuration holds.
		try {
			lang.load(langfile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		}
		if (PlayerDataFile.isRegistered(p)) {
			// & becomes §, the colour-code prefix of Minecraft chat, so a language file can write
			// &e for yellow.
			return lang.getString("unlog").replace("&", "§");
		}else {
			return lang.getString("unreg").replace("&", "§");
		}
	}
	
	@EventHandler
	public void join(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		p.setAllowFlight(true);
		p.sendMessage(getPrompt(p));
	}
	
	@EventHandler
	public void move(PlayerMoveEvent e) {
		if (!LoginManager.isLogin(e.getPlayer())) {
			// Bukkit keeps a player whose move is cancelled at the old position.
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void chat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if (!LoginManager.isLogin(p)) {
			e.setCancelled(true);
			p.sendMessage(getPrompt(p));
		}
	}
	
	@EventHandler
	public void command(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		// This is the first word with its slash, e.g. /Login from "/Login secret1", which
		// equalsIgnoreCase lets through.
		String label = e.getMessage().split(" ")[0];
		if (!LoginManager.isLogin(p) && !label.equalsIgnoreCase("/login") && !label.equalsIgnoreCase("/register")) {
			e.setCancelled(true);
			p.sendMessage(getPrompt(p));
		}
	}
	
	@EventHandler
	public void quit(PlayerQuitEvent e) {
		LoginManager.setLogin(e.getPlayer(), false);
	}
}
