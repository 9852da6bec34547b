// Stand-in for the game server that loads Bukkit plugins, not the real one: it loads the plugins and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.StringUtil;
import org.yaml.snakeyaml.Yaml;

/**
 * Console lines: join NAME, quit NAME, op NAME, /command args (the console runs it),
 * NAME /command args, NAME tab /command args, NAME move, NAME text (the player chats), stop.
 */
public class Server {

	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> operators = new HashSet<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			out.println(message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
	}

	/** Run in the server folder: loads every jar in plugins/, then reads console lines until stop. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
		}
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			try {
				server.type(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.stop();
		System.exit(0);
	}

	/** Loads the plugin whose plugin.yml the class loader holds, as from a plugin jar. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, (String) description.get("name"), loader);
		((Map<?, Map<?, ?>>) description.getOrDefault("commands", Map.of())).forEach((name, command) ->
				commands.put(name.toString().toLowerCase(), new PluginCommand(command == null ? null : (String) command.get("usage"))));
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
		permissions.forEach((name, permission) -> permissionDefaults.put(name, String.valueOf(permission.getOrDefault("default", "op"))));
		plugins.add(plugin);
	}

	public void enable() {
		plugins.forEach(JavaPlugin::onEnable);
	}

	/** Every player leaves, then every plugin is disabled. */
	public void stop() {
		new ArrayList<>(players.values()).forEach(this::quit);
		plugins.forEach(JavaPlugin::onDisable);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** A permission that plugin.yml declares follows its default (true, false, op, not op); any other only an operator has. */
	public boolean hasPermission(String player, String permission) {
		String value = permissionDefaults.getOrDefault(permission, "op");
		boolean op = operators.contains(player);
		return value.equals("true") || value.equals("op") && op || value.equals("not op") && !op;
	}

	public void quit(Player player) {
		players.remove(player.getName());
		pluginManager.callEvent(new PlayerQuitEvent(player));
	}

	/** Handles one console line as a user types it. */
	public void type(String line) {
		String[] words = line.split(" ", 2);
		if (line.startsWith("/")) {
			dispatch(console, line.substring(1), false);
			return;
		}else if (words[0].equals("op")) {
			operators.add(words[1]);
			return;
		}else if (words[0].equals("join")) {
			Player player = new Player(words[1], this);
			players.put(words[1], player);
			pluginManager.callEvent(new PlayerLoginEvent(player));
			pluginManager.callEvent(new PlayerJoinEvent(player));
			return;
		}
		Player player = players.get(words[0].equals("quit") ? words[1] : words[0]);
		if (player == null) {
			out.println("No player is online under the name in: " + line);
		}else if (words[0].equals("quit")) {
			quit(player);
		}else if (words[1].startsWith("/")) {
			if (!call(new PlayerCommandPreprocessEvent(player, words[1]))) {
				dispatch(player, words[1].substring(1), false);
			}
		}else if (words[1].startsWith("tab /")) {
			dispatch(player, words[1].substring(5), true);
		}else if (words[1].equals("move")) {
			out.println(call(new PlayerMoveEvent(player)) ? player.getName() + " could not move" : player.getName() + " moved");
		}else if (!call(new AsyncPlayerChatEvent(player, words[1]))) {
			out.println("<" + player.getName() + "> " + words[1]);
		}
	}

	/** Calls the event and tells whether it was cancelled. */
	private <T extends Event & Cancellable> boolean call(T event) {
		pluginManager.callEvent(event);
		return event.isCancelled();
	}

	/** Runs the command, or with tab prints the completions of its last argument. */
	private void dispatch(CommandSender sender, String commandLine, boolean tab) {
		String[] words = commandLine.split(" ", tab ? -1 : 0);
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		}else if (!tab) {
			// A command that returns false gets its usage line, unless its player has left.
			if (!command.execute(sender, words[0], args) && command.getUsage() != null && (sender == console || players.containsValue(sender))) {
				sender.sendMessage(command.getUsage().replace("<command>", words[0]));
			}
		}else if (args.length > 0) {
			List<String> completions = command.tabComplete(sender, words[0], args);
			if (completions == null) {
				completions = StringUtil.copyPartialMatches(args[args.length - 1], players.keySet(), new ArrayList<String>());
			}
			completions.forEach(out::println);
		}
	}
}
