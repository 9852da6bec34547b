/*
 * Bukkit player event that reports how a login-command attempt ended: the player, whether it
 * succeeded and whether it counts as a registration. Listeners receive it through the one static
 * handler list that both getters return.
 */
package net.RenriVan.DeeLogin.API.Event;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerLoginCommandEvent extends PlayerEvent{
	
	private static final HandlerList handlers = new HandlerList();
	
	private boolean loginSuccess;
	private boolean isRegister;
	
	public PlayerLoginCommandEvent(Player who, boolean loginSuccess, boolean isRegister) {
		super(who);
		this.loginSuccess = loginSuccess;
		this.isRegister = isRegister;
	}
	
	public boolean isLoginSuccess() {
		return loginSuccess;
	}
	
	public boolean isRegister() {
		return isRegister;
	}
	
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}

}
