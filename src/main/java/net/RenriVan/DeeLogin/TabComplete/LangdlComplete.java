/*
 * Offers tab completion for a command's first argument, suggesting entries from the plugin
 * config's "Language" list that start with what was typed.
 */
package net.RenriVan.DeeLogin.TabComplete;

import java.util.ArrayList;
import java.util.List;

import net.RenriVan.DeeLogin.DeeLogin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class LangdlComplete implements TabCompleter{

	@Override
	public List<String> onTabComplete(CommandSender s, Command cmd, String CommandLabel, String[] args) {
        // Read on every call, so changes to the loaded config appear immediately.
        List<String> languagelist = DeeLogin.plugin.getConfig().getStringList("Language");
        if (args.length == 1) {
            return StringUtil.copyPartialMatches(args[0], languagelist, new ArrayList<String>());
        }
        // Null makes Bukkit use its default completion (player names) for later arguments.
        return null;
	}

}
