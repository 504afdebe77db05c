/*
 * Rewrites the death message from deathmessages.yml when a player dies to damage dealt by an
 * entity. It covers player melee, thorns, player bows and potions, dispenser arrows, fireballs and
 * potions, ghast, blaze, witch and wither projectiles, self-inflicted arrows and potions, mob
 * melee looked up by entity type, and end crystals, TNT, shulker bullets and creepers. The
 * branches run in sequence and each match calls setDeathMessage, so the last match wins. While
 * chat is muted the message is removed, and deaths with no recorded cause or no damaging entity
 * keep their default text.
 */
package me.reverse.joychat.joychat.events;

import java.util.Objects;

import me.reverse.joychat.joychat.JoyChat;
import me.reverse.joychat.joychat.commands.MuteChat;
import me.reverse.joychat.joychat.utils.HexUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Witch;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerEntityDeath implements Listener {

    private final JoyChat plugin;

    public PlayerEntityDeath(JoyChat plugin){
        this.plugin = plugin;
        // Init listener
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        // Every template is read and colour-translated on each death from the current
        // deathmessages.yml object, so a reload applies at once; unused ones are simply discarded.
        String playerKill = HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Player"));

        String ghastKill = HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_GHAST"));
        String witchKill = HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_WITCH"));
        String witherKill = HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_WITHER"));

        String fireballKill = HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Dispenser_FireBall"));
        String arrowKill = HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Dispenser_Arrow"));
        String splashPotionKill = HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Dispenser_Potion"));

        String pvPBow = HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_PvPBow"));
        String pvPPotion = HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_PvPMagic"));
        String blazeBallKill = HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_SMALL_FIREBALL"));
        String pvPThorns = HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_PvPThorns"));

        Player player = e.getEntity();
        // Stays null unless a player dealt the final hit directly or shot the killing projectile;
        // the PvP branches test it for that.
        Player killer = null;

        //If chat is muted no messages while dead.
        if (MuteChat.isChatMuted) {
            // A null death message suppresses the broadcast entirely.
            e.setDeathMessage(null);

        } else if (player.getLastDamageCause() != null) {
            //Getting the cause of death.
            EntityDamageEvent cause = player.getLastDamageCause();
            EntityDamageEvent.DamageCause damageCause = cause.getCause();

            // Falls, lava and other causes with no damaging entity skip everything below and keep
            // their default message.
            if (cause instanceof EntityDamageByEntityEvent) {

                EntityDamageByEntityEvent entitydamager = (EntityDamageByEntityEvent) cause;
                Entity entity = entitydamager.getDamager();

                if (entity instanceof Player){
                    // getKiller gives the server's kill attribution rather than the raw damager.
                    killer = player.getKiller();
                }
                // Thorns with no killer player, such as a mob's thorns armour, gets no PvP message.
                if (damageCause == EntityDamageEvent.DamageCause.THORNS && killer != null) {
                    e.setDeathMessage(pvPThorns.replace("%player_name%", player.getName()).replace("%killer_name%", Objects.requireNonNull(killer).getName()));
                }
                //Killed by another player.
                if (player != killer && killer != null) {
                    e.setDeathMessage(playerKill.replace("%player_name%", player.getName()).replace("%killer_name%", Objects.requireNonNull(killer).getName()));
                }


                // MAGIC damage from an entity that is no projectile, such as evoker fangs, skips this.
                if ((damageCause == EntityDamageEvent.DamageCause.PROJECTILE || damageCause == EntityDamageEvent.DamageCause.MAGIC) && entity instanceof Projectile) {
                    Projectile projectile = (Projectile) entity;

                    // getShooter can return a block source such as a dispenser, which is no
                    // LivingEntity and becomes null here, selecting the dispenser messages below.
                    Entity tirador = projectile.getShooter() instanceof LivingEntity ? (Entity)projectile.getShooter() : null;

                    if (tirador == null) {
                        // Only arrows, small fireballs and splash potions have a dispenser
                        // message; other projectile types leave the message unchanged.
                        if (projectile.getType() == EntityType.ARROW) {
                            e.setDeathMessage(arrowKill
                                    .replace("%player_name%", player.getName()));
                        } else if (projectile.getType() == EntityType.SMALL_FIREBALL) {
                            e.setDeathMessage(fireballKill
                                    .replace("%player_name%", player.getName()));
                        } else if (projectile.getType() == EntityType.SPLASH_POTION) {
                            e.setDeathMessage(splashPotionKill
                                    .replace("%player_name%", player.getName()));
                        }
                    } else {
                        // Reassigning killer lets the bow and potion texts name the shooter. A
                        // player hitting themselves fails the arrow inequality but still matches
                        // the potion check, and the self-potion branch below then overrides that
                        // text.
                        if (tirador instanceof Player) {
                            killer = (Player) tirador;
                            if (player != killer && projectile.getType() == EntityType.ARROW) {
                                e.setDeathMessage(pvPBow
                                        .replace("%player_name%", player.getName())
                                        .replace("%killer_name%", Objects.requireNonNull(killer).getName()));
                            }
                            if (projectile.getType() == EntityType.SPLASH_POTION) {
                                e.setDeathMessage(pvPPotion
                                        .replace("%player_name%", player.getName())
                                        .replace("%killer_name%", Objects.requireNonNull(killer).getName()));
                            }
                        }
                        //If a ghast/blaze/witch/wither has killed a player.
                        if (projectile.getType() == EntityType.SPLASH_POTION
                                && tirador instanceof Witch && damageCause == EntityDamageEvent.DamageCause.MAGIC) {
                            e.setDeathMessage(witchKill
                                    .replace("%player_name%", player.getName()));
                        } else if (projectile.getType() == EntityType.FIREBALL
                                && tirador.getType() == EntityType.GHAST) {
                            e.setDeathMessage(ghastKill
                                    .replace("%player_name%", player.getName()));
                        } else if (projectile.getType() == EntityType.SMALL_FIREBALL
                                && tirador.getType() == EntityType.BLAZE) {
                            e.setDeathMessage(blazeBallKill
                                    .replace("%player_name%", player.getName()));
                        } else if (projectile.getType() == EntityType.WITHER_SKULL
                                && tirador.getType() == EntityType.WITHER) {
                            e.setDeathMessage(witherKill
                                    .replace("%player_name%", player.getName()));
                        }else if (projectile.getType() == EntityType.ARROW && tirador == player){
                            e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Self_Arrow"))
                                    .replace("%player_name%",player.getName()));
                        }else if (projectile.getType() == EntityType.SPLASH_POTION && tirador == player){
                            e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_Self_Potion"))
                                    .replace("%player_name%",player.getName()));
                        }
                    }

                //When you die by a mob.
                }if (damageCause == EntityDamageEvent.DamageCause.ENTITY_ATTACK
                        || damageCause == EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK) {
                    // Projectile deaths carry PROJECTILE or MAGIC, so this melee step never
                    // overrides them. Example: a zombie hit builds the key Killed_By_ZOMBIE, with
                    // %killer_name% set to the zombie's name.
                    String mobKill = HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_" + entity.getType().name()));
                        e.setDeathMessage(mobKill.replace("%player_name%",player.getName())
                                .replace("%killer_name%",entity.getName()));
                    }
                //Extra death messages.
                switch (entity.getType()) {
                    // Matches the damager's own type whatever the damage cause and runs last, so
                    // these texts override any earlier choice; a creeper explosion, for instance,
                    // ends as Killed_By_CREEPER.
                    case ENDER_CRYSTAL:
                        e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_END_CRYSTAL"))
                                .replace("%player_name%", player.getName()));
                        break;
                    case PRIMED_TNT:
                        e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_PRIMED_TNT"))
                                .replace("%player_name%", player.getName()));
                        break;
                    case SHULKER_BULLET:
                        e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_SHULKER_BULLET"))
                                .replace("%player_name%", player.getName()));
                        break;
                    case CREEPER:
                        e.setDeathMessage(HexUtil.chat(plugin.getDeathMessagesyml().getString("Killed_By_CREEPER"))
                                .replace("%player_name%", player.getName()));
                        break;
                }
            }
        }
    }
}
