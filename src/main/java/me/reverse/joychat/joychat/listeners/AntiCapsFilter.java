/*
 * Blocks chat messages with too many capital letters, unless the sender is an operator or holds
 * the caps bypass permission. The limit, the warning and the staff notice are read from the main
 * config on each message. Capitals are counted twice: once over the raw text, and, if that exceeds
 * the limit, again after online player names are stripped, so capitals inside names do not count
 * against the sender.
 */
package me.reverse.joychat.joychat.listeners;

import me.reverse.joychat.joychat.JoyChat;
import me.reverse.joychat.joychat.utils.HexUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AntiCapsFilter implements Listener {

	private final JoyChat plugin;

	public AntiCapsFilter(JoyChat plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void AntiCaps(final AsyncPlayerChatEvent e) {
		Player player = e.getPlayer();
		String msg = e.getMessage();

		String capsMessage = plugin.getConfig().getString("Anti_Caps_Message");
		String staffCapsNotification = plugin.getConfig().getString("Anti_Caps_Notification");
		int capsLimit = plugin.getConfig().getInt("Caps_Amount");

		int capsAmount = 0;

		if (player.hasPermission("jc.caps.bypass") || player.isOp()) {
			return;
		}

		if (msg.length() < capsLimit) {
			return; // so short
		}

		if (player.hasPermission("jc.caps.bypass") || player.isOp()) {
			return;
		}


		for (char c : msg.toCharArray()) {
			if (Character.isUpperCase(c)) {
				capsAmount++;
			}
		}
		if (capsAmount <= capsLimit) {
			return;

		}
		// With a limit of 0 the filter is switched off and leaves the message to the other filters.
		if (capsLimit == 0) {
			return;
		}
		capsAmount = 0; // resetting to 0 for going again
		for (Player plr : Bukkit.getOnlinePlayers()) { // for every player
			if (msg.contains(plr.getName())) { // if msg contains player's name
				msg = msg.replace(plr.getName(), ""); // replace that name with "",nothing,deleting it sorta.
			}
		}
		// Example with a limit of 3 and an online player BOBBY: "hi BOBBY" has 5 capitals,
		// stripping the name leaves "hi " with 0, so the message is kept.
		for (char c : msg.toCharArray()) {
			if (Character.isUpperCase(c)) {
				capsAmount++;
			}
		}
		if (capsAmount > capsLimit) {
			e.setCancelled(true);
			// The placeholder is filled with the configured limit, not the counted amount.
			player.sendMessage(HexUtil.chat(capsMessage).replaceAll("%caps_amount%", String.valueOf(capsLimit)));
			for (Player staff : Bukkit.getOnlinePlayers()) {

				if ((staff.hasPermission("jc.caps.notification") || (staff.isOp()))) {

					staff.sendMessage(HexUtil.chat(staffCapsNotification).replace("%player_name%", player.getName()).replaceAll("%caps_amount%", String.valueOf(capsLimit)));
				}

			}
		}
	}
}
