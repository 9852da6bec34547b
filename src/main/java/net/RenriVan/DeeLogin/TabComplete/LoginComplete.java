package net.RenriVan.DeeLogin.TabComplete;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * The arguments are passwords: nothing is suggested, not even player names.
 */
public class LoginComplete implements TabCompleter{

	@Override
	public List<String> onTabComplete(CommandSender s, Command cmd, String CommandLabel, String[] args) {
		return new ArrayList<String>();
	}

}
