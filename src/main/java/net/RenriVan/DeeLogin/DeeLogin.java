/*
 * Plugin entry point. On enable it stores itself in a static field for other classes, writes the
 * default config and language files, and prepares storage. It then wires each of the five commands
 * to an executor and a tab completer before registering the two listeners. The optional window is
 * opened last, only when Setting.gui is true.
 */
package net.RenriVan.DeeLogin;

import java.io.File;

import net.RenriVan.DeeLogin.Command.ChangepasswordCommand;
import net.RenriVan.DeeLogin.Command.DeeLoginCommand;
import net.RenriVan.DeeLogin.Command.LangdlCommand;
import net.RenriVan.DeeLogin.Command.LoginCommand;
import net.RenriVan.DeeLogin.Command.RegisterCommand;
import net.RenriVan.DeeLogin.Event.LoginEvent;
import net.RenriVan.DeeLogin.Event.PlayerDataEvent;
import net.RenriVan.DeeLogin.File.LanguageFile;
import net.RenriVan.DeeLogin.GUI.Window.PluginManager;
import net.RenriVan.DeeLogin.SQL.MySQL;
import net.RenriVan.DeeLogin.SQL.SQLite;
import net.RenriVan.DeeLogin.TabComplete.ChangepasswordComplete;
import net.RenriVan.DeeLogin.TabComplete.DeeLoginComplete;
import net.RenriVan.DeeLogin.TabComplete.LangdlComplete;
import net.RenriVan.DeeLogin.TabComplete.LoginComplete;
import net.RenriVan.DeeLogin.TabComplete.RegisterComplete;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class DeeLogin extends JavaPlugin{
	
	public static Plugin plugin;
	
	@Override
	public void onEnable(){
		// This is set first because the command classes read configuration through this static
		// reference.
		plugin = this;
		saveDefaultConfig();
		String saved = plugin.getConfig().getString("Setting.save-by");
		// Only mysql or sqlite, ignoring case, trigger table creation; any other value creates no
		// table here.
		if (saved.equalsIgnoreCase("mysql")) {
			MySQL.createTable();
		}else if (saved.equalsIgnoreCase("sqlite")) {
			SQLite.createTable();
		}
		LanguageFile.saveDefaultLanguageFile();
		File playerdatafolder = new File("plugins/DeeLogin/playerdata");
		// mkdir makes only the last folder of the path and leaves an existing one untouched.
		playerdatafolder.mkdir();
		// Each command name must be declared in the plugin description, or getCommand returns
		// null.
		getCommand("deelogin").setExecutor(new DeeLoginCommand());
		getCommand("login").setExecutor(new LoginCommand());
		getCommand("register").setExecutor(new RegisterCommand());
		getCommand("changepassword").setExecutor(new ChangepasswordCommand());
		getCommand("langdl").setExecutor(new LangdlCommand());
		getCommand("deelogin").setTabCompleter(new DeeLoginComplete());
		getCommand("login").setTabCompleter(new LoginComplete());
		getCommand("register").setTabCompleter(new RegisterComplete());
		getCommand("changepassword").setTabCompleter(new ChangepasswordComplete());
		getCommand("langdl").setTabCompleter(new LangdlComplete());
		Bukkit.getPluginManager().registerEvents(new PlayerDataEvent(), this);
		Bukkit.getPluginManager().registerEvents(new LoginEvent(), this);
		getServer().getConsoleSender().sendMessage("§cEnabled DeeLogin");
		if (getConfig().getBoolean("Setting.gui")) {
			PluginManager.createWindow();
		}
	}
    
	@Override
	public void onDisable(){
	}
}
