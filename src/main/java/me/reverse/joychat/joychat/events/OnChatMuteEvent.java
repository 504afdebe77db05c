package me.reverse.joychat.joychat.events;

import me.reverse.joychat.joychat.JoyChat;
import me.reverse.joychat.joychat.commands.MuteChat;
import me.reverse.joychat.joychat.utils.HexUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Cancels chat from players without bypass while the chat is muted, and notifies staff about each
 * blocked message.
 */
public class OnChatMuteEvent implements Listener {

    /**
     * The plugin reference is static so that the static handler can reach it; a later instance
     * replaces it for all.
     */
    private static JoyChat plugin;

    public OnChatMuteEvent(JoyChat plugin){
        OnChatMuteEvent.plugin = plugin;
        //init listener
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * HIGHEST priority lets this cancellation run after the normal-priority chat filters.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public static void OnChat(AsyncPlayerChatEvent e){
        Player player = e.getPlayer();

        String onChatMute = plugin.getConfig().getString("On_Chat_Mute");
        String staffNotification = plugin.getConfig().getString("MutedChat_Notification");

        //Checking if the chat is muted.
        if (!MuteChat.isChatMuted){
            // Returning early while unmuted skips every permission check on normal chat.
            return;
        }//Checking if the player doesn't have the permission to the chat when the chat is muted.
        if (!player.hasPermission("jc.mutechat.bypass") && !player.isOp()){
                   e.setCancelled(true);
                   player.sendMessage(HexUtil.chat(onChatMute));
            //Sending notifications to all players with permission that a non staff players tried to use the chat whil the chat was muted.
                   for (Player staff : Bukkit.getOnlinePlayers()) {
                       if (staff.hasPermission("jc.mutechat.notification") || staff.isOp()) {
                           staff.sendMessage(HexUtil.chat(staffNotification).replace("%player_name%",player.getName()));
                       }
                   }
        }
    }
}
