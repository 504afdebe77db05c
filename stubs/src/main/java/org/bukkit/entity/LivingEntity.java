// Stand-in for Bukkit's LivingEntity: an entity that can shoot.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {
}
