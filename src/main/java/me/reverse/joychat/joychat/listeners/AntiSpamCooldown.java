/*
 * Enforces per-player waiting times, in seconds, between chat messages and between commands. The
 * first one starts a countdown in a static map plus a repeating task that lowers it each second;
 * while the player is in the map, further attempts are cancelled and told the seconds left.
 * Members of AntiSpamFilter.staffChat, bypass holders and a configured delay of 0 skip the check.
 */
package me.reverse.joychat.joychat.listeners;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import me.reverse.joychat.joychat.JoyChat;
import me.reverse.joychat.joychat.utils.HexUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class AntiSpamCooldown implements Listener {

	/**
	 * Seconds left per player, present only while a chat countdown runs.
	 */
	public static ConcurrentHashMap<Player, Integer> chatCooldown = new ConcurrentHashMap<>();
	/**
	 * Countdown task per player, written by both the chat and the command timer and removed when a
	 * countdown reaches zero.
	 */
	public static ConcurrentHashMap<Player, BukkitRunnable> cooldownTask = new ConcurrentHashMap<>();
	public static HashMap<Player, Integer> commandCooldown = new HashMap<>();

	private final JoyChat plugin;
	public AntiSpamCooldown(JoyChat plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}


	@EventHandler
	public void onChat(final AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();
		String spamDelayMessage = HexUtil.chat(plugin.getConfig().getString("Anti_Spam.Chat.Delay_Message"));
		if (!AntiSpamFilter.staffChat.contains(player.getUniqueId())) {

			if (plugin.getConfig().getInt("Anti_Spam.Chat.Chat_Delay") != 0 && !player.hasPermission("jc.antispam.bypass")) {
				if (chatCooldown.containsKey(player)) {
					player.sendMessage(spamDelayMessage.replace("%delay_time%", String.valueOf(chatCooldown.get(player))));
					event.setCancelled(true);
					return;
				} else {
					chatCooldown.put(player, plugin.getConfig().getInt("Anti_Spam.Chat.Chat_Delay"));
					BukkitRunnable task = new BukkitRunnable() {
						public void run() {
							chatCooldown.put(player, chatCooldown.get(player) - 1);
							if (chatCooldown.get(player) == 0) {
								chatCooldown.remove(player);
								cooldownTask.remove(player);
								cancel();
							}
						}
					};
					cooldownTask.put(player, task);
					// Both delay and period are 20 ticks, one second at the normal tick rate; a
					// delay of 3 goes 3, 2, 1, and at 0 the player is removed, about three seconds
					// after the message.
					task.runTaskTimer(plugin, 20, 20);
				}
			}
		}
	}

	@EventHandler
	public void onCommand(final PlayerCommandPreprocessEvent event) {
		Player player = event.getPlayer();

		String spamDelayCommand = HexUtil.chat(plugin.getConfig().getString("Anti_Spam.Command.Delay_Message"));
		List<String> whitelistedCommands = plugin.getConfig().getStringList("Anti_Spam.Command.Whitelist");
		if (!AntiSpamFilter.staffChat.contains(player.getUniqueId())) {

			if (plugin.getConfig().getInt("Anti_Spam.Command.Command_Delay") != 0 && !player.hasPermission("jc.antispam.command.bypass")) {
				// The cooldown check comes before the whitelist, so a whitelisted command sent
				// during a running countdown is still cancelled.
				if (commandCooldown.containsKey(player)) {
					player.sendMessage(spamDelayCommand.replace("%delay_time%", String.valueOf(commandCooldown.get(player))));
					event.setCancelled(true);
					return;
				}

				// A whitelisted entry matches by substring anywhere in the typed line, and it
				// returns before a countdown is started.
				for (String command : whitelistedCommands) {
					if (event.getMessage().contains(command)) {
						return;
					}
				}

				commandCooldown.put(player, plugin.getConfig().getInt("Anti_Spam.Command.Command_Delay"));
				BukkitRunnable task = new BukkitRunnable() {
					public void run() {
						commandCooldown.put(player, commandCooldown.get(player) - 1);
						if (commandCooldown.get(player) == 0) {
							commandCooldown.remove(player);
							cooldownTask.remove(player);
							cancel();
						}
					}
				};
				cooldownTask.put(player, task);
				task.runTaskTimer(plugin, 20, 20);
			}
		}
	}
}
