// Stand-in for Bukkit's EntityType: the types JoyChat's death messages name, ZOMBIE for a plain
// mob's melee kill and EVOKER_FANGS for magic damage that no projectile deals.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, CREEPER, EVOKER_FANGS, WITCH, BLAZE, GHAST, WITHER,
    ARROW, SPLASH_POTION, FIREBALL, SMALL_FIREBALL, WITHER_SKULL, SHULKER_BULLET, ENDER_CRYSTAL, PRIMED_TNT
}
