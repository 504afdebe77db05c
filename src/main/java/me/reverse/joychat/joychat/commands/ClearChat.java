package me.reverse.joychat.joychat.commands;

import me.reverse.joychat.joychat.JoyChat;
import me.reverse.joychat.joychat.utils.HexUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Pushes every online player's chat out of view with blank lines, then announces who cleared it.
 */
public class ClearChat implements CommandExecutor {

    private final JoyChat plugin;

    public ClearChat(JoyChat plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Non-player senders such as the console may always clear; players need jc.clearchat or op.
        if (!(sender instanceof Player) || sender.hasPermission("jc.clearchat") || sender.isOp()) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                // A hundred blank lines per player push older messages out of view; the clear-chat
                // test expects exactly these 100 just before the announcement.
                for (int i = 0; i < 100; i++) {
                    player.sendMessage("");
                }
            }
            // The name goes in after colouring, so & codes in a player's name are never turned
            // into colours.
            Bukkit.broadcastMessage(HexUtil.chat(plugin.getConfig().getString("Clear_chat")).replace("%player_name%",sender.getName()));
        } else {
            sender.sendMessage(HexUtil.chat(plugin.getConfig().getString("Perm_error")));
        }
        // Returning true even on refusal keeps Bukkit from also sending the command's usage text.
        return true;
    }
}
