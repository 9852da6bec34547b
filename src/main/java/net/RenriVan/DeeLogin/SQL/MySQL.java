/*
 * Keeps each player's password and language in a DEELOGIN table of the MySQL database that the
 * plugin config names. Each public method sends one parameterised statement through query or
 * update. Those open a new connection per call and close the connection, statement and result set
 * by try-with-resources. SQL errors are printed and swallowed, so a failed read gives null
 * (isExist gives false) and a failed write changes nothing.
 */
package net.RenriVan.DeeLogin.SQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.RenriVan.DeeLogin.DeeLogin;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class MySQL {
	
	private static PreparedStatement prepare(Connection conn, String sql, String... values) throws SQLException {
		PreparedStatement stat = conn.prepareStatement(sql);
		// Binds the values to the ? marks in order; JDBC counts parameters from 1, so values[0]
		// fills the first mark.
		for (int i = 0; i < values.length; i++) {
			stat.setString(i + 1, values[i]);
		}
		return stat;
	}
	
	private static Connection getConnection() throws SQLException {
		FileConfiguration config = DeeLogin.plugin.getConfig();
		String url = "jdbc:mysql://" + config.getString("MySQL.host") + ":" + config.getInt("MySQL.port") + "/" + config.getString("MySQL.database");
		return DriverManager.getConnection(url, config.getString("MySQL.user"), config.getString("MySQL.password"));
	}
	
	/**
	 * The first column of the first row, or null when there is none.
	 */
	private static String query(String sql, String... values) {
		try (Connection conn = getConnection(); PreparedStatement stat = prepare(conn, sql, values); ResultSet rs = stat.executeQuery()) {
			if (rs.next()) {
				return rs.getString(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static void update(String sql, String... values) {
		try (Connection conn = getConnection(); PreparedStatement stat = prepare(conn, sql, values)) {
			stat.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void createTable() {
		// IF NOT EXISTS lets this run at every start. All three columns refuse null, so an insert
		// with a null password or language fails and is only printed.
		update("CREATE TABLE IF NOT EXISTS DEELOGIN " +
				"(UUID     VARCHAR(36)     NOT NULL," +
				" PASSWORD TEXT     NOT NULL," +
				" LANGUAGE TEXT     NOT NULL)");
	}
	
	public static boolean isExist(Player player) {
		return query("SELECT UUID FROM DEELOGIN where UUID=?;", player.getUniqueId().toString()) != null;
	}
	
	public static void createNewPlayer(Player player, String password, String language) {
		update("INSERT INTO DEELOGIN (UUID,PASSWORD,LANGUAGE) VALUES (?, ?, ?);", player.getUniqueId().toString(), password, language);
	}
	
	public static String getPlayerPassword(Player player) {
		return query("SELECT PASSWORD FROM DEELOGIN where UUID=?;", player.getUniqueId().toString());
	}
	
	public static void setPlayerPassword(Player player, String password) {
		// The values follow the order of the marks: password first, then UUID.
		update("UPDATE DEELOGIN set PASSWORD = ? where UUID=?;", password, player.getUniqueId().toString());
	}
	
	public static String getPlayerLanguage(Player player) {
		return query("SELECT LANGUAGE FROM DEELOGIN where UUID=?;", player.getUniqueId().toString());
	}
	
	public static void setPlayerLanguage(Player player, String language) {
		update("UPDATE DEELOGIN set LANGUAGE = ? where UUID=?;", language, player.getUniqueId().toString());
	}
}
