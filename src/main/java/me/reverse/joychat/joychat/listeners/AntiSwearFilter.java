/*
 * Censors blocked words in chat at HIGHEST priority, so it sees the message after lower-priority
 * listeners have run. For each entry in the filter-words list found in the lowercased message,
 * every occurrence is replaced by the configured Censor text, the sender is told which word
 * matched, and staff with the notification permission or operator status are told too. Players
 * with the bypass permission are skipped.
 */
package me.reverse.joychat.joychat.listeners;

import java.util.List;
import java.util.Objects;

import me.reverse.joychat.joychat.JoyChat;
import me.reverse.joychat.joychat.utils.HexUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AntiSwearFilter implements Listener {

	private final JoyChat plugin;

    public AntiSwearFilter(JoyChat plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSwear(final AsyncPlayerChatEvent e) {
    	
        final Player p = e.getPlayer();
        // Matching uses this copy taken before any replacement, so each word is tested against the
        // original text.
        final String msg = e.getMessage().toLowerCase();
        String replacer = plugin.getConfig().getString("Censor");
        String MessageFilter = plugin.getConfig().getString("AntiSwear_Message");

        if (p.hasPermission("jc.antiswear.bypass")) {
            return;
        }

        // Blocked-Words comes from the filter-words file.
        List<String> blockedWords = plugin.getFilterWordsyml().getStringList("Blocked-Words");
        for (String currentWord : blockedWords) {
        	
            if (msg.contains(currentWord.toLowerCase())) {

                // Rebuilt from the lowercased message, so a censored message goes out in lower
                // case; each further match starts again from e.getMessage(), keeping earlier
                // replacements.
                String message = e.getMessage().toLowerCase().replace(currentWord.toLowerCase(),Objects.requireNonNull(replacer));
                e.setMessage(message);

                // Each blocked word found is reported, and the loop carries on to the next one.
                if (MessageFilter != null) {
                    p.sendMessage(HexUtil.chat(MessageFilter).replace("%blocked_word%", currentWord));
                    for (Player staff : Bukkit.getOnlinePlayers()) {
                        if ((staff.hasPermission("jc.antiswear.notification")) || (staff.isOp())) {
                            staff.sendMessage(HexUtil.chat(Objects.requireNonNull(plugin.getConfig().getString("Anti_Swear_Notification")))
                                    .replace("%player_name%", p.getName()).replace("%blocked_word%", currentWord));
                        }
                    }
                }
            }
        }
        blockedWords.clear();
    }
}
