// Stand-in for the Bukkit server API, not the real one: only what this plugin calls.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {

	private final String usage;
	private CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String usage) {
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setTabCompleter(TabCompleter completer) {
		this.completer = completer;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor.onCommand(sender, this, label, args);
	}

	/** Null lets the server suggest the names of online players. */
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		return completer == null ? null : completer.onTabComplete(sender, this, alias, args);
	}
}
