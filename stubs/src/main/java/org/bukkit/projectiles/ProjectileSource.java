// Stand-in for Bukkit's ProjectileSource: what shot a projectile.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
