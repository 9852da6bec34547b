/*
 * Opens a small Swing window with a single reload button labelled from the console language file.
 * Pressing the button reloads the plugin config, rereads the console language and sends the
 * reload-success message to the server console. The language file is read once when the window is
 * built and again on each press. A changed console language therefore shows up in the message but
 * not in the button label.
 */
package net.RenriVan.DeeLogin.GUI.Window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import net.RenriVan.DeeLogin.DeeLogin;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginManager {
	
	public static void createWindow() {
		Toolkit tk = Toolkit.getDefaultToolkit();
		JFrame window = new JFrame();
		JButton reload = new JButton();
		String language = DeeLogin.plugin.getConfig().getString("Setting.console-language");
		File langfile = new File("plugins/DeeLogin/lang/" + language + ".yml");
		FileConfiguration lang = YamlConfiguration.loadConfiguration(langfile);
		try {
			lang.load(langfile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (InvalidConfigurationException e1) {
			e1.printStackTrace();
		}
		// Swing does not interpret section-sign codes, so any colour codes appear literally in the
		// button label.
		String reloadbutton = lang.getString("gui.button.reload").replace("&", "§");
		window.setTitle("DeeLogin");
		// The icon is read from the classpath inside the jar, not from the plugin folder.
		window.setIconImage(tk.getImage(PluginManager.class.getResource("/net/RenriVan/DeeLogin/icon.png")));
		window.setLocation(500, 500);
		window.setSize(500, 100);
		// DISPOSE_ON_CLOSE closes only this window, leaving the JVM and the server running.
		window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		window.setResizable(false);
		reload.setText(reloadbutton);
		// In the WEST region only the preferred width of 100 applies; the height follows the
		// window.
		reload.setPreferredSize(new Dimension(100, 100));
		reload.setBackground(Color.GRAY);
		window.add(reload ,BorderLayout.WEST);
		window.setVisible(true);
		// The listener runs on the Swing event thread, not on the server's main thread.
		reload.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The config is reloaded first so that a changed Setting.console-language selects
				// the new language file below.
				DeeLogin.plugin.reloadConfig();
				String language = DeeLogin.plugin.getConfig().getString("Setting.console-language");
				File langfile = new File("plugins/DeeLogin/lang/" + language + ".yml");
				FileConfiguration lang = YamlConfiguration.loadConfiguration(langfile);
				try {
					lang.load(langfile);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (InvalidConfigurationException e1) {
					e1.printStackTrace();
				}
				String rs = lang.getString("reload-suc").replace("&", "§");
				DeeLogin.plugin.getServer().getConsoleSender().sendMessage(rs);
			}
		});
	}
	/**
	 * This entry point only builds the window.
	 */
	public static void main(String[] args) {
		createWindow();
	}
}
