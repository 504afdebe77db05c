// Stand-in for the mobs and projectiles of a Minecraft world: a type, a name and, for a projectile,
// its shooter.
package standin;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Witch;
import org.bukkit.projectiles.ProjectileSource;

class StandInEntity implements Entity {

    private final EntityType type;

    StandInEntity(EntityType type) {
        this.type = type;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    /** The type's name as a word, "Zombie" for ZOMBIE. */
    @Override
    public String getName() {
        String name = type.name().replace('_', ' ').toLowerCase();
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    static class Mob extends StandInEntity implements LivingEntity {
        Mob(EntityType type) {
            super(type);
        }
    }

    static final class WitchMob extends Mob implements Witch {
        WitchMob() {
            super(EntityType.WITCH);
        }
    }

    static final class Shot extends StandInEntity implements Projectile {
        private final ProjectileSource shooter;

        Shot(EntityType type, ProjectileSource shooter) {
            super(type);
            this.shooter = shooter;
        }

        @Override
        public ProjectileSource getShooter() {
            return shooter;
        }
    }
}
