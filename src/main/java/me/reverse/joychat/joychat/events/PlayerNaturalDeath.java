/*
 * Replaces the server's death broadcast for a player with text read from the plugin's
 * death-messages file, chosen by the cause of the player's last damage. The constructor registers
 * the listener, so creating the object is enough to make it active. A mute flag held statically by
 * MuteChat takes precedence: while it is set, every death message is removed and no lookup
 * happens. Otherwise each handled cause maps to one key, and the text found there is passed
 * through HexUtil.chat before %player_name% is replaced by the dying player's name.
 */
package me.reverse.joychat.joychat.events;

import java.util.Objects;

import me.reverse.joychat.joychat.JoyChat;
import me.reverse.joychat.joychat.commands.MuteChat;
import me.reverse.joychat.joychat.utils.HexUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerNaturalDeath implements Listener {
	
	
	/**
	 * Used on each death to read the death-messages file; nothing is cached here, so the text is
	 * looked up afresh every time.
	 */
	private final JoyChat plugin;

	public PlayerNaturalDeath(JoyChat plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onNaturalDeath(final PlayerDeathEvent e) {
		final Player player = e.getEntity().getPlayer();

		if (MuteChat.isChatMuted) {
			// A null message makes Bukkit broadcast nothing for this death, whatever the cause.
			e.setDeathMessage(null);

		} else if (Objects.requireNonNull(player).getLastDamageCause() != null) {
			// A death with no recorded damage cause skips this and keeps the server's own message.
			switch (Objects.requireNonNull(Objects.requireNonNull(player).getLastDamageCause()).getCause()) {

			case LAVA:
				// Coloring runs before the name substitution, so a player's name is inserted as it
				// is and is not itself run through HexUtil.chat. Each case below follows this same
				// pattern with a different key.
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Lava"))
						.replace("%player_name%", player.getName()));
				break;
			case FALL:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Falling"))
						.replace("%player_name%", player.getName()));
				break;

			// Any block explosion, not only one from a bed, takes the Killed_By_Bed text.
			case BLOCK_EXPLOSION:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Bed"))
						.replace("%player_name%", player.getName()));
				break;
			case POISON:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Poison"))
						.replace("%player_name%", player.getName()));
				break;
			case FIRE:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Fire"))
						.replace("%player_name%", player.getName()));
				break;
				
			case FIRE_TICK:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Fire_Tick"))
						.replace("%player_name%", player.getName()));
				break;
				
			case DROWNING:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Drowning"))
						.replace("%player_name%", player.getName()));
				break;
				
			case LIGHTNING:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Lightning"))
						.replace("%player_name%", player.getName()));
				break;
				
			case STARVATION:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Hunger"))
						.replace("%player_name%", player.getName()));
				break;
				
			case VOID:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Void"))
						.replace("%player_name%", player.getName()));
				break;
				
			case FREEZE:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Cold"))
						.replace("%player_name%", player.getName()));
				break;
			
			case WITHER:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_WitherEffect"))
						.replace("%player_name%", player.getName()));
				break;
				
			case THORNS:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Thorns"))
						.replace("%player_name%", player.getName()));
				break;
				
			case SUICIDE:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Suicide"))
						.replace("%player_name%", player.getName()));
				break;

			case HOT_FLOOR:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_MagmaBlock"))
						.replace("%player_name%", player.getName()));
				break;
			
			// Every contact-damage death is reported with the Killed_By_Cactus text.
			case CONTACT:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Cactus"))
						.replace("%player_name%", player.getName()));
				break;
				
			case SUFFOCATION:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Suffocation"))
						.replace("%player_name%", player.getName()));
				break;
				
			// Every falling-block death uses the Killed_By_Anvil key.
			case FALLING_BLOCK:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Anvil"))
						.replace("%player_name%", player.getName()));
				break;
				
			case FLY_INTO_WALL:
				e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Elytra"))
						.replace("%player_name%", player.getName()));
				break;
			// Causes without a case, such as entity attacks, leave the event's default message
			// untouched.
			default:
				break;

			}
		}
	}
}
