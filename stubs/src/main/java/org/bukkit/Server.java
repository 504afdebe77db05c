// Stand-in for Bukkit's Server: the calls that JoyChat and bStats make through Bukkit.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    String getName();

    String getVersion();

    boolean getOnlineMode();

    Collection<? extends Player> getOnlinePlayers();

    int broadcastMessage(String message);

    CommandSender getConsoleSender();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();
}
