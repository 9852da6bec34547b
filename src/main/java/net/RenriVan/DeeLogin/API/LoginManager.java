/*
 * Static, server-wide record of which players are logged in. It is held in one shared list that
 * commands read and change directly.
 */
package net.RenriVan.DeeLogin.API;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class LoginManager {
	
	public static ArrayList<Player> lm = new ArrayList<Player>();
	
	public static boolean isLogin(Player player) {
		return lm.contains(player);
	}
	
	/**
	 * Membership is checked first, so the list never holds the same player twice.
	 */
	public static void setLogin(Player player, boolean logined) {
		if (logined) {
			if (!isLogin(player)) {
				lm.add(player);
			}
		}else {
			if (isLogin(player)) {
				lm.remove(player);
			}
		}
	}
	
	public static ArrayList<Player> getLoginPlayer(){
		return lm;
	}
}
