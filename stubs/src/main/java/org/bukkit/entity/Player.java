// Stand-in for Bukkit's Player: the calls JoyChat makes on a player.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;

public interface Player extends LivingEntity, CommandSender {

    Player getPlayer();

    UUID getUniqueId();

    String getDisplayName();

    boolean hasPlayedBefore();

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    EntityDamageEvent getLastDamageCause();

    Player getKiller();
}
