/*
 * Drives the plugin end to end through Server. Before each test the plugins folder and deelogin.db
 * are deleted, and a server loads the plugin from the test class path; each test then types
 * console lines and compares the exact text printed. type() empties the captured output first, so
 * an assertion sees only its own lines. setting() edits config.yml on disk, and restartWith()
 * stops the server around that edit so that the new value is read on enable.
 */
package net.RenriVan.DeeLogin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.RenriVan.DeeLogin.API.Event.PlayerLoginCommandEvent;
import net.RenriVan.DeeLogin.SQL.SQLite;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Runs the plugin in the stand-in server, typing at its console as a user does and reading what it prints. */
class DeeLoginTest {

	/**
	 * In the expected output, a message to a player prints behind the name in brackets and a
	 * console message prints bare, while § colour codes stay as text.
	 */
	private static final String REGISTER = "[Ann] §ePlease register: /register <password> <password>\n";
	private static final String LOG_IN = "[Ann] §ePlease log in: /login <password>\n";
	private static final String LOGGED_IN = "[Ann] §aYou are logged in.\n";
	private static final String WRONG_USE = "[Ann] §cWrong use of the command.\n";
	private static final String LINE = "§7------------ DeeLogin ------------\n";

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void startInEmptyFolder() throws Exception {
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
				// Reverse order visits children before their folder, since File.delete cannot
				// remove a folder that still holds files; e.g. plugins/DeeLogin/config.yml goes
				// before plugins/DeeLogin.
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// This is the SQLite store's database file in the working folder, removed so that no
		// account survives from an earlier test.
		new File("deelogin.db").delete();
		start();
	}

	private void start() throws Exception {
		server = new Server(new PrintStream(printed, true, StandardCharsets.UTF_8));
		server.load(getClass().getClassLoader());
		server.enable();
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	/** Types the lines at the console and returns what they printed. */
	private String type(String... lines) {
		printed.reset();
		for (String line : lines) {
			server.type(line);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	private void setting(String path, Object value) throws Exception {
		File file = new File("plugins/DeeLogin/config.yml");
		// This writes to disk only; the running plugin sees the value after /deelogin reload or a
		// restart.
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set(path, value);
		config.save(file);
	}

	private void restartWith(String path, Object value) throws Exception {
		// Stopping first makes every player quit and disables the plugin; the fresh server then
		// enables it with the edited file.
		server.stop();
		setting(path, value);
		start();
	}

	@ParameterizedTest
	@ValueSource(strings = {"yml", "sqlite", "mysql"})
	void accountIsKeptAcrossRejoinAndRestart(String saveBy) throws Exception {
		restartWith("Setting.save-by", saveBy);
		// MariaDB keeps its rows from run to run: a new name each time.
		String name = saveBy + System.nanoTime() % 1000000;
		// This is the prefix of this player's messages, e.g. [sqlite456789] when nanoTime ends in
		// 456789.
		String said = "[" + name + "] ";
		assertEquals(said + "§ePlease register: /register <password> <password>\n" + said + "§aYou are registered and logged in.\n",
				type("join " + name, name + " /register secret1 secret1", "quit " + name));
		String login = said + "§ePlease log in: /login <password>\n" + said + "§aYou are logged in.\n";
		assertEquals(login, type("join " + name, name + " /login secret1", "quit " + name));
		restartWith("Setting.save-by", saveBy);
		// The login after a restart shows that the account outlived disabling and enabling the
		// plugin.
		assertEquals(login, type("join " + name, name + " /login secret1"));
	}

	@Test
	void sqliteClosesItsConnectionsWhenItsQueriesFail() throws Exception {
		// The table is made at start only when save-by is sqlite: here every query fails.
		Player ann = new Player("Ann", server);
		// All six SQLite methods run once here, and each fails on the missing table.
		SQLite.isRegistered(ann);
		SQLite.getPlayerPassword(ann);
		SQLite.getPlayerLanguage(ann);
		SQLite.createNewPlayer(ann, "secret1", "en_US");
		SQLite.setPlayerPassword(ann, "secret2");
		SQLite.setPlayerLanguage(ann, "zh_CN");
		// On Linux, /proc/self/fd holds one symbolic link per open file descriptor of this
		// process; a link ending in deelogin.db means a connection was left open.
		try (Stream<Path> handles = Files.list(Path.of("/proc/self/fd"))) {
			assertEquals(0, handles.filter(handle -> {
				try {
					return Files.readSymbolicLink(handle).endsWith("deelogin.db");
				} catch (IOException e) {
					return false;
				}
			}).count());
		}
	}

	@Test
	void registerRefusesBadPasswordsAndASecondRegistration() {
		type("join Ann");
		assertEquals(WRONG_USE + WRONG_USE + WRONG_USE + "[Ann] §cThe passwords do not match.\n" + "[Ann] §cA password has 6 to 16 characters.\n",
				type("Ann /register", "Ann /register secret1", "Ann /register a b c", "Ann /register secret1 secret2", "Ann /register abc abc"));
		type("Ann /register secret1 secret1");
		// Right after registering, the logged-in check answers before the registered one.
		assertEquals("[Ann] §cYou are already logged in.\n", type("Ann /register secret1 secret1"));
		type("quit Ann", "join Ann");
		assertEquals("[Ann] §cYou are already registered.\n", type("Ann /register secret1 secret1"));
	}

	@Test
	void loginRefusesAWrongPasswordAnUnregisteredAndALoggedInPlayer() throws Exception {
		type("join Ann");
		assertEquals(REGISTER, type("Ann /login secret1"));
		type("Ann /register secret1 secret1");
		assertEquals("[Ann] §cYou are already logged in.\n", type("Ann /login secret1"));
		type("quit Ann", "join Ann");
		assertEquals(WRONG_USE + "[Ann] §cWrong password.\n", type("Ann /login", "Ann /login secret2"));
		restartWith("Setting.wrong-password-kick", true);
		type("join Ann");
		assertEquals("Ann was kicked: §cWrong password.\n", type("Ann /login secret2"));
	}

	@Test
	void changepasswordChecksTheOldAndTheNewPasswords() {
		type("join Ann", "Ann /register secret1 secret1");
		// Each line fails one check, in this order: old password, new equal to old, mismatch,
		// length, then two arguments instead of three.
		assertEquals("[Ann] §cYour old password is wrong.\n" + "[Ann] §cThe new password must not be the old one.\n"
				+ "[Ann] §cThe passwords do not match.\n" + "[Ann] §cA password has 6 to 16 characters.\n" + WRONG_USE,
				type("Ann /changepassword secret9 secret2 secret2", "Ann /changepassword secret1 secret1 secret1",
						"Ann /changepassword secret1 secret2 secret3", "Ann /changepassword secret1 abc abc", "Ann /changepassword secret1 secret2"));
		assertEquals("[Ann] §aYour password is changed.\n", type("Ann /changepassword secret1 secret2 secret2"));
		type("quit Ann", "join Ann");
		// Once Ann is logged out again, LoginEvent stops /changepassword with the login prompt,
		// and only the new password secret2 logs in.
		assertEquals(LOG_IN + "[Ann] §cWrong password.\n" + LOGGED_IN,
				type("Ann /changepassword secret2 secret3 secret3", "Ann /login secret1", "Ann /login secret2"));
	}

	@Test
	void langdlSwitchesThePlayersMessagesToChinese() {
		type("join Ann", "Ann /register secret1 secret1");
		// After the switch, Ann's later messages are in Chinese, the refusal of the unknown fr_FR
		// included.
		assertEquals("[Ann] §a语言已设为简体中文。\n" + "[Ann] §c没有这种语言。\n" + "[Ann] §c你已经登录了。\n",
				type("Ann /langdl zh_CN", "Ann /langdl fr_FR", "Ann /login secret1"));
	}

	@Test
	void deeloginHelpReloadAndListForAnOperatorAndTheConsole() throws Exception {
		// Ann is an operator and logged in; Bob is online and not logged in.
		type("op Ann", "join Ann", "Ann /register secret1 secret1", "join Bob");
		String help = type("Ann /deelogin help");
		assertEquals(9, help.lines().count());
		assertTrue(help.contains("[Ann] §e/deelogin list §7- list the logged-in players\n"));
		assertEquals(help.replace("[Ann] ", ""), type("/deelogin help"));
		// Bob is online but not logged in, so the list holds Ann alone.
		assertEquals("[Ann] " + LINE + "[Ann] Ann\n" + "[Ann] " + LINE, type("Ann /deelogin list"));
		assertEquals(WRONG_USE + WRONG_USE + WRONG_USE, type("Ann /deelogin", "Ann /deelogin what", "Ann /deelogin help me"));
		type("Bob /register secret1 secret1");
		// Bob registered and is logged in, but he is no operator.
		assertEquals("[Bob] §cYou do not have permission to do that.\n", type("Bob /deelogin list"));
		setting("Setting.min-char", 3);
		// After the reload, min-char 3 lets the three-letter abc through, which register refused
		// at 6.
		assertEquals("§aDeeLogin reloaded config.yml.\n" + "[Bob] §aYour password is changed.\n", type("/deelogin reload", "Bob /changepassword secret1 abc abc"));
	}

	@Test
	void theConsoleMustBeAPlayerForThePlayersCommands() {
		String refused = "§cOnly a player can use this command.\n";
		// LoginEvent does not hold the console, because the preprocess event is only called for
		// players, so each command itself refuses it.
		assertEquals(refused + refused + refused + refused, type("/login a", "/register a a", "/changepassword a b b", "/langdl zh_CN"));
	}

	@Test
	void otherPluginsHearEachLoginAndRegisterCommand() {
		List<String> heard = new ArrayList<>();
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onLoginCommand(PlayerLoginCommandEvent e) {
				heard.add(e.getPlayer().getName() + " success " + e.isLoginSuccess() + " register " + e.isRegister());
			}
		}, DeeLogin.plugin);
		type("join Ann", "Ann /register secret1 secret2", "Ann /register secret1 secret1", "quit Ann", "join Ann", "Ann /login secret2", "Ann /login secret1");
		// Failed attempts are heard too: the mismatched register and the wrong password give
		// success false.
		assertEquals(List.of("Ann success false register true", "Ann success true register true",
				"Ann success false register false", "Ann success true register false"), heard);
	}

	@Test
	void aPlayerIsHeldUntilLoggedIn() {
		type("op Ann", "join Ann");
		// Ann is an operator, yet LoginEvent stops /deelogin list and /langdl with the register
		// prompt, as it does the move and the chat line.
		assertEquals("Ann could not move\n" + REGISTER + REGISTER + REGISTER, type("Ann move", "Ann hello", "Ann /deelogin list", "Ann /langdl zh_CN"));
		assertEquals("[Ann] §aYou are registered and logged in.\n" + "Ann moved\n" + "<Ann> hello\n" + "[Ann] §aYour language is now English.\n",
				type("Ann /register secret1 secret1", "Ann move", "Ann hello", "Ann /langdl en_US"));
	}

	@Test
	void quittingLogsThePlayerOut() {
		type("join Ann", "Ann /register secret1 secret1", "quit Ann");
		// Only the two rules print, because quitting took Ann off the logged-in list.
		assertEquals(LINE + LINE, type("/deelogin list"));
		assertEquals(LOG_IN + "Ann could not move\n", type("join Ann", "Ann move"));
	}

	@Test
	void deeloginAndLangdlComplete() {
		type("join Ann", "join Bob");
		// The trailing space after en_US makes an empty second argument, since the command line is
		// split keeping empty words, and that empty argument matches both online names.
		assertEquals("reload\n" + "zh_CN\n" + "Ann\n" + "Bob\n", type("Ann tab /deelogin re", "Ann tab /langdl z", "Ann tab /langdl en_US "));
	}

	@Test
	void passwordCommandsSuggestNothing() {
		type("join Ann");
		// Tab lines skip the command preprocess event, so Ann is not held. LoginComplete's empty
		// list, unlike null, stops the fallback to player names, so nothing prints.
		assertEquals("", type("Ann tab /login ", "Ann tab /register ", "Ann tab /changepassword "));
	}

	@Test
	void theWindowsReloadButtonReloadsTheConfigAndClosingItLeavesTheServerRunning() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs an X display");
		restartWith("Setting.gui", true);
		JFrame window = (JFrame) Arrays.stream(Frame.getFrames()).filter(frame -> frame.isVisible() && frame.getTitle().equals("DeeLogin")).findFirst().orElseThrow();
		JButton reload = (JButton) window.getContentPane().getComponent(0);
		// This runs after the events already queued, so the window's layout is done before the
		// size check.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(reload.getWidth() > 0 && reload.getHeight() > 0, "the button is laid out");
		// The value is written before the click so that the reload picks up the Chinese console
		// language.
		setting("Setting.console-language", "zh_CN");
		printed.reset();
		SwingUtilities.invokeAndWait(reload::doClick);
		assertEquals("§aDeeLogin 已重新加载 config.yml。\n", printed.toString(StandardCharsets.UTF_8));
		SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		// Closing disposes the window, yet the server still answers the list command below.
		assertFalse(window.isDisplayable());
		assertEquals(LINE + LINE, type("/deelogin list"));
	}
}
