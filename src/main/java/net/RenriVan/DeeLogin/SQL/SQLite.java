/*
 * Keeps each player's password and language in a DEELOGIN table inside deelogin.db, with rows
 * matched by the player's UUID as text. Every method loads the driver, opens its own connection,
 * runs one statement and closes through close in finally, so no connection is shared between
 * calls. createTable must run before the other methods, since they assume the table exists. Errors
 * are printed, and the readers then return null or false.
 */
package net.RenriVan.DeeLogin.SQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import org.bukkit.entity.Player;

public class SQLite {

	/**
	 * Closes the statement, with its result set, and the connection, on every way out of a method.
	 */
	private static void close(Statement stat, Connection conn) {
		try {
			if (stat != null) {
				stat.close();
			}
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void createTable() {
		Connection conn = null;
		Statement stat = null;
		try {
			// Loading this class registers the SQLite JDBC driver with DriverManager; if the
			// driver is absent, the ClassNotFoundException branch runs.
			Class.forName("org.sqlite.JDBC");
			// The relative URL puts deelogin.db in the server's working directory, not in the
			// plugin folder.
			conn = DriverManager.getConnection("jdbc:sqlite:deelogin.db");
			stat = conn.createStatement();
			// IF NOT EXISTS leaves existing data alone on repeat calls; every column is NOT NULL,
			// so an insert with a null password or language raises SQLException.
			String sql = "CREATE TABLE IF NOT EXISTS DEELOGIN " +
		             "(UUID     TEXT     NOT NULL," +  
		             "  PASSWORD TEXT     NOT NULL," +
		             " LANGUAGE TEXT     NOT NULL)";
			stat.execute(sql);
			// Closing here and again in finally is allowed, because JDBC close on an already
			// closed object has no effect.
			stat.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(stat, conn);
		}
	}
	
	public static boolean isRegistered(Player player) {
		Connection conn = null;
		PreparedStatement stat = null;
		UUID uuid = player.getUniqueId();
		try {
			Class.forName("org.sqlite.JDBC");
			conn = DriverManager.getConnection("jdbc:sqlite:deelogin.db");
			String sql = "SELECT PASSWORD FROM DEELOGIN where UUID=?;";
			stat = conn.prepareStatement(sql);
			stat.setString(1, uuid.toString());
			ResultSet rs = stat.executeQuery();
			// The method returns true at the first matching row; since PASSWORD is NOT NULL, any
			// row for the UUID counts, including the deelogin_unregister placeholder.
			while(rs.next()) {
				String pw = rs.getString("PASSWORD");
				if(pw != null) {
					// Returning inside try still runs finally, which closes the statement and with
					// it the result set.
					return true;
				}
			}
			rs.close();
			stat.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(stat, conn);
		}
		// This is reached when no row matches or when an error was caught.
		return false;
	}
	
	public static void createNewPlayer(Player player, String password, String language) {
		Connection conn = null;
		PreparedStatement stat = null;
		UUID uuid = player.getUniqueId();
		try {
			Class.forName("org.sqlite.JDBC");
			conn = DriverManager.getConnection("jdbc:sqlite:deelogin.db");
			// The table has no key on UUID, so each call adds a row; PlayerDataEvent checks
			// isRegistered before calling this.
			String sql = "INSERT INTO DEELOGIN (UUID,PASSWORD,LANGUAGE) " +
		             "VALUES (?, ?, ?);"; 
			stat = conn.prepareStatement(sql);
			stat.setString(1, uuid.toString());
			stat.setString(2, password);
			stat.setString(3, language);
			stat.execute();
			stat.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(stat, conn);
		}
	}
	
	public static String getPlayerPassword(Player player) {
		Connection conn = null;
		PreparedStatement stat = null;
		UUID uuid = player.getUniqueId();
		try {
			Class.forName("org.sqlite.JDBC");
			conn = DriverManager.getConnection("jdbc:sqlite:deelogin.db");
			String sql = "SELECT PASSWORD FROM DEELOGIN where UUID=?;";
			stat = conn.prepareStatement(sql);
			stat.setString(1, uuid.toString());
			ResultSet rs = stat.executeQuery();
			// The first row's password is returned; with several rows for one UUID, the query does
			// not fix which row comes first.
			while(rs.next()) {
				return rs.getString("PASSWORD");
			}
			rs.close();
			stat.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(stat, conn);
		}
		// null means there was no row or an error was caught.
		return null;
	}
	
	public static void setPlayerPassword(Player player, String password) {
		Connection conn = null;
		PreparedStatement stat = null;
		UUID uuid = player.getUniqueId();
		try {
			Class.forName("org.sqlite.JDBC");
			conn = DriverManager.getConnection("jdbc:sqlite:deelogin.db");
			// Every row with this UUID is updated; with no row, nothing changes and no error is
			// reported.
			String sql = "UPDATE DEELOGIN set PASSWORD = ? where UUID=?;";
			stat = conn.prepareStatement(sql);
			stat.setString(1, password);
			stat.setString(2, uuid.toString());
			stat.execute();
			stat.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(stat, conn);
		}
	}
	
	public static String getPlayerLanguage(Player player) {
		Connection conn = null;
		PreparedStatement stat = null;
		UUID uuid = player.getUniqueId();
		try {
			Class.forName("org.sqlite.JDBC");
			conn = DriverManager.getConnection("jdbc:sqlite:deelogin.db");
			String sql = "SELECT LANGUAGE FROM DEELOGIN where UUID=?;";
			stat = conn.prepareStatement(sql);
			stat.setString(1, uuid.toString());
			ResultSet rs = stat.executeQuery();
			while(rs.next()) {
				// The same first-row rule applies as in getPlayerPassword.
				return rs.getString("LANGUAGE");
			}
			rs.close();
			stat.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(stat, conn);
		}
		return null;
	}
	
	public static void setPlayerLanguage(Player player, String language) {
		Connection conn = null;
		PreparedStatement stat = null;
		UUID uuid = player.getUniqueId();
		try {
			Class.forName("org.sqlite.JDBC");
			conn = DriverManager.getConnection("jdbc:sqlite:deelogin.db");
			// As with setPlayerPassword, a player without a row is left unchanged, and no error is
			// reported.
			String sql = "UPDATE DEELOGIN set LANGUAGE = ? where UUID=?;";
			stat = conn.prepareStatement(sql);
			stat.setString(1, language);
			stat.setString(2, uuid.toString());
			stat.execute();
			stat.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(stat, conn);
		}
	}
}
