/*
 * Cancels a chat message or command that repeats, ignoring case, the player's last one of the same
 * kind. Each kind keeps the last accepted text per player in a static map, and each check can be
 * switched off in the config or skipped with a bypass permission. The staffChat list held here is
 * also read by AntiSpamCooldown; players in it skip the chat check here, not the command one.
 */
package me.reverse.joychat.joychat.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.reverse.joychat.joychat.JoyChat;
import me.reverse.joychat.joychat.utils.HexUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class AntiSpamFilter implements Listener {

	public static ConcurrentHashMap<Player, String> previousMessages = new ConcurrentHashMap<>();
	public static 	HashMap<Player, String> previousCommand = new HashMap<>();
	/**
	 * UUIDs exempt from the chat repeat check here and from both cooldowns in AntiSpamCooldown.
	 */
	public static ArrayList<UUID> staffChat = new ArrayList<>();
	public static HashMap<Player, Integer> commandCooldown = new HashMap<>();
	private final JoyChat plugin;

	public AntiSpamFilter(JoyChat plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}


	@EventHandler
	public void onSpamEvent(final AsyncPlayerChatEvent e) {
		Player player = e.getPlayer();
		String spamMessage = HexUtil.chat(plugin.getConfig().getString("Anti_Spam.Chat.Repetitive_Message"));
		String message = e.getMessage();
		
		if (staffChat.contains(player.getUniqueId())) {
			return;
		}
          
        if (player.hasPermission("jc.antispam.bypass")){
        	return;
        }

		if (!plugin.getConfig().getBoolean("Anti_Spam.Chat.Block_Repetitive_Messages")) {
			return;
		}

		// Example: "Hi" followed by "hi" is cancelled, and the stored text stays "Hi" because the
		// return comes before the put.
		if(previousMessages.containsKey(player) && message.equalsIgnoreCase(previousMessages.get(player))){
			player.sendMessage(spamMessage);
			e.setCancelled(true);
			return;
		}
		previousMessages.put(player, message);
	}

	@EventHandler
	public void onCommand(final PlayerCommandPreprocessEvent event) {
		Player player = event.getPlayer();
		String command = event.getMessage();
		String commandSpamMessage = HexUtil.chat(plugin.getConfig().getString("Anti_Spam.Command.Repetitive_Command"));

		List<String> whitelistedCommands = plugin.getConfig().getStringList("Anti_Spam.Command.Whitelist");
		if (player.hasPermission("jc.antispam.command.bypass")) {
			return;
		}

		if (!plugin.getConfig().getBoolean("Anti_Spam.Command.Block_Repetitive_Commands")) {
			return;
		}

		for (String commands : whitelistedCommands) {
			if (event.getMessage().contains(commands)) {
				// Forgetting the last command means the next command, even a repeat of the one
				// before, is accepted.
				previousCommand.remove(player);
				return;
			}
		}
		if(previousCommand.containsKey(player) && command.equalsIgnoreCase(previousCommand.get(player))){
			player.sendMessage(commandSpamMessage);
			event.setCancelled(true);
		}
		// Stored even when cancelled; the text equals the old one ignoring case, so a run of
		// repeats keeps being blocked.
		previousCommand.put(player, command);
	}
}
