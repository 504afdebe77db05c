package me.reverse.joychat.joychat.events;

import me.reverse.joychat.joychat.JoyChat;
import me.reverse.joychat.joychat.utils.HexUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Blocks plugin-prefixed command syntax, such as /bukkit:plugins, for players without
 * jc.syntax.bypass or op.
 */
public class SyntaxBlockerEvent implements Listener {

    private final JoyChat plugin;

    public SyntaxBlockerEvent(JoyChat plugin){
        this.plugin = plugin;
        //init listener
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e){
        Player player = e.getPlayer();

        // Ops and bypass holders pass untouched, so their prefixed commands reach the server as
        // usual.
        if (player.hasPermission("jc.syntax.bypass") || player.isOp()){
            return;
        }
        // Only the command's first word counts, so a colon in its arguments passes.
        if (e.getMessage().split(" ")[0].contains(":")){
            // Cancelling stops the command before the server handles it, so the player sees this
            // message and no "Unknown command".
            e.setCancelled(true);
            player.sendMessage(HexUtil.chat(plugin.getConfig().getString("Syntax_Blocker_Message")));
        }
    }
}
