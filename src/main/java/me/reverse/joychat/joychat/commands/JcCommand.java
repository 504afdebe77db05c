/*
 * Handles /jc: senders with neither jc.admin nor op get the configured Perm_error text, while
 * permitted senders get a short help block for no arguments, the full list for help, a reload of
 * all configs for reload and an error line for anything else. Every path returns true, so Bukkit
 * never prints the usage text from plugin.yml.
 */
package me.reverse.joychat.joychat.commands;

import me.reverse.joychat.joychat.JoyChat;
import me.reverse.joychat.joychat.utils.HexUtil;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class JcCommand implements CommandExecutor {

    private final JoyChat plugin;

    public JcCommand(JoyChat plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Read on each call, so a reload takes effect on the next command.
        String PermError = plugin.getConfig().getString("Perm_error");

        //Handle the JoychatCommand.
        if (cmd.getName().equalsIgnoreCase("jc") && !sender.hasPermission("jc.admin") && !sender.isOp()){
            sender.sendMessage(HexUtil.chat(PermError));
        }else if (cmd.getName().equalsIgnoreCase("jc") && sender.hasPermission("jc.admin")|| sender.isOp()){

            //Giving args for this command.
            if (args.length == 0){

                sender.sendMessage("§e§lJoyChat help menu.");
                sender.sendMessage("§eVersion§8: " + ChatColor.WHITE + plugin.getDescription().getVersion());
                sender.sendMessage("§e/jc help §fDisplays the full help menu!");

                return true;
            }
            if (args[0].equalsIgnoreCase("reload")){
                // The confirmation is fetched before reloading, so it comes from the previous
                // config.yml contents.
                sender.sendMessage(HexUtil.chat(plugin.getConfig().getString("Reload_message")));
                //Reloading both configs + whole plugin.
                plugin.reloadConfigs();
                plugin.reloadConfig();
                return true;
            }

            if (args[0].equalsIgnoreCase("help")){
                sender.sendMessage("§e§lJoyChat help menu.");
                sender.sendMessage("§eVersion§8: " + ChatColor.RED + plugin.getDescription().getVersion());
                sender.sendMessage("§6/jc reload §fTo reload all configurations in the plugin!");
                sender.sendMessage("§6/jc help §fDisplays help menu!");
                sender.sendMessage("§6/mutechat §fTo globally mute/unmute the chat!");
                sender.sendMessage("§6/clearchat §fTo clear all the servers chat!");

            }else{
                sender.sendMessage("§e§lJoyChat §8» §cThat is not a valid command!");
            }
        }
        return true;
    }
}
