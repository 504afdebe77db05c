// Stand-in for Bukkit's EntityType: the types JoyChat's death messages name, and ZOMBIE for a plain
// mob's melee kill.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, CREEPER, WITCH, BLAZE, GHAST, WITHER,
    ARROW, SPLASH_POTION, FIREBALL, SMALL_FIREBALL, WITHER_SKULL, SHULKER_BULLET, ENDER_CRYSTAL, PRIMED_TNT
}
