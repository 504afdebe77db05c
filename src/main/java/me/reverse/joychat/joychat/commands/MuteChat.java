/*
 * Toggles a global chat mute held in the static isChatMuted flag, which OnChatMuteEvent and
 * PlayerEntityDeath read. The console and other non-player senders can always toggle it; players
 * need jc.mutechat or op. Each toggle broadcasts the Mute_chat or UnMute_chat text with
 * %player_name% set to the sender's name.
 */
package me.reverse.joychat.joychat.commands;

import java.util.Objects;

import me.reverse.joychat.joychat.JoyChat;
import me.reverse.joychat.joychat.utils.HexUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MuteChat implements CommandExecutor {

    private final JoyChat plugin;
    /**
     * Static and never written to disk, so chat starts unmuted whenever the plugin loads.
     */
    public static boolean isChatMuted = false;

    public MuteChat(JoyChat plugin){
        this.plugin = plugin;
        //init command
        Objects.requireNonNull(plugin.getCommand("mutechat")).setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        String MutedChat = plugin.getConfig().getString("Mute_chat");
        String UnMutedChat = plugin.getConfig().getString("UnMute_chat");

        if (!(sender instanceof Player) || sender.hasPermission("jc.mutechat")|| sender.isOp()) {
            //Handling mute command.
            if (!isChatMuted) {
                isChatMuted = true;
                Bukkit.broadcastMessage(HexUtil.chat(MutedChat).replace("%player_name%",sender.getName()));
            } else {
                isChatMuted = false;
                Bukkit.broadcastMessage(HexUtil.chat(UnMutedChat).replace("%player_name%",sender.getName()));
            }
        } else {
            sender.sendMessage(HexUtil.chat(plugin.getConfig().getString("Perm_error")));
        }
        return true;
    }
}
