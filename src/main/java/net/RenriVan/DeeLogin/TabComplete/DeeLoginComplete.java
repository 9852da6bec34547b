/*
 * Completes the first /deelogin argument from help, reload and list by prefix; later arguments get
 * nothing.
 */
package net.RenriVan.DeeLogin.TabComplete;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class DeeLoginComplete implements TabCompleter{

	@Override
	public List<String> onTabComplete(CommandSender s, Command cmd, String CommandLabel, String[] args) {
		if (args.length == 1) {
			return StringUtil.copyPartialMatches(args[0], Arrays.asList("help", "reload", "list"), new ArrayList<String>());
		}
		// The list is empty, not null, so no player names are offered.
		return new ArrayList<String>();
	}

}
