// Stand-in for the Bukkit server API, not the real one: only what this plugin calls.
package org.bukkit.command;

public abstract class Command {
}
