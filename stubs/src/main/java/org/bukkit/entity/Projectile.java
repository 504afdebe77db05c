// Stand-in for Bukkit's Projectile: its shooter is null for a dispenser's shot.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {

    ProjectileSource getShooter();
}
