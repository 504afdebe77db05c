/*
 * Customises joins and quits from config.yml. A first join gets a server-wide broadcast and a
 * title; later joins get one of two join messages, depending on jc.customjoin or op, plus the same
 * title. Quits get one of two quit messages, depending on jc.customleave or op. Admins and ops are
 * also told on join whether UpdateChecker reports a version different from the running one, if
 * Check-For-Updates is true. Texts pass through HexUtil.chat and have %player_name% and, mostly,
 * %display_name% replaced.
 */
package me.reverse.joychat.joychat.events;

import me.reverse.joychat.joychat.JoyChat;
import me.reverse.joychat.joychat.utils.HexUtil;
import me.reverse.joychat.joychat.utils.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinLeaveEvent implements Listener {

    private final JoyChat plugin;

    public JoinLeaveEvent(JoyChat plugin){
        this.plugin = plugin;
        //init events
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();

        // Fetched on every join, so a reload of config.yml applies to the next player without a
        // restart.
        String firstJoin = plugin.getConfig().getString("FirstJoin");
        String firstJoinTitle = plugin.getConfig().getString("First_Join_Title");
        String firstJoinSubTitle = plugin.getConfig().getString("First_Join_SubTitle");

        String joinTitle = plugin.getConfig().getString("Join_Title");
        String joinSubTitle = plugin.getConfig().getString("Join_SubTitle");
        String joinPermission = plugin.getConfig().getString("Custom_Join_Permission");
        String noPermissionJoin = plugin.getConfig().getString("No_permission_join");

        // Title timings in ticks; getInt yields 0 for a missing key, so that phase of the title
        // gets zero ticks.
        int fadeIn = plugin.getConfig().getInt("fade_in");
        int stayIn = plugin.getConfig().getInt("stay");
        int fadeOut = plugin.getConfig().getInt("fade_out");

        //Checking if the player has joined before.
        if (!player.hasPlayedBefore()){
            // The first-join text is broadcast on its own and the event's join message is left
            // unchanged; nothing happens unless all three keys are set.
            if (firstJoinTitle != null && firstJoinSubTitle != null && firstJoin != null){
                Bukkit.broadcastMessage(HexUtil.chat(firstJoin).replace("%player_name%", player.getName()).replace("%display_name%",player.getDisplayName()));
                player.sendTitle(HexUtil.chat(firstJoinTitle),HexUtil.chat(firstJoinSubTitle),fadeIn,stayIn,fadeOut);
            }
        //Checking if the player doesn't have the permission to join the sever with a custom joinmessage.
        } else if (!e.getPlayer().hasPermission("jc.customjoin") && !e.getPlayer().isOp()){
            // Guarded by the same three keys as the branch below, so both join variants need the
            // title pair and Custom_Join_Permission present to change anything.
            if (joinSubTitle != null && joinTitle != null && joinPermission != null) {
                e.setJoinMessage(HexUtil.chat(noPermissionJoin).replace("%player_name%", player.getName()));
                player.sendTitle(HexUtil.chat(joinTitle),HexUtil.chat(joinSubTitle),fadeIn,stayIn,fadeOut);
            }
        //Checking if the player does have a permission.
        } else if (joinSubTitle != null && joinTitle != null && joinPermission != null) {
            e.setJoinMessage(HexUtil.chat(joinPermission).replace("%player_name%",player.getName()).replace("%display_name%",player.getDisplayName()));
            player.sendTitle(HexUtil.chat(joinTitle),HexUtil.chat(joinSubTitle),fadeIn,stayIn,fadeOut);
        }

        // Runs on every join, first or not, and the update result is sent only to this player.
        if (player.hasPermission("jc.admin") || player.isOp()){
            if (plugin.getConfig().getBoolean("Check-For-Updates")) {
                new UpdateChecker(plugin, 82755).getVersion(version -> {
                    if (plugin.getDescription().getVersion().equalsIgnoreCase(version)) {
                        player.sendMessage("§e§lJoyChat §8» §cThere is no new update available");
                    } else {
                        player.sendMessage("§e§lJoyChat §8» §aThere is a new update available");
                    }
                });
            }
        }
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent e){
        Player player = e.getPlayer();

        String leaveNoPermission = plugin.getConfig().getString("No_permission_Leave");

        String customLeavePermission = plugin.getConfig().getString("Custom_Leave_Permission");

            // When the chosen text is missing, the quit message is left as Bukkit set it.
            if (!player.hasPermission("jc.customleave")&&!player.isOp()){
                if (leaveNoPermission != null){
                    e.setQuitMessage(HexUtil.chat(leaveNoPermission).replace("%player_name%", player.getName()).replace("%display_name%",player.getDisplayName()));
                }
            } else{
                if (customLeavePermission != null){
                    e.setQuitMessage(HexUtil.chat(customLeavePermission).replace("%player_name%",player.getName()).replace("%display_name%",player.getDisplayName()));
                }
            }
    }
}
