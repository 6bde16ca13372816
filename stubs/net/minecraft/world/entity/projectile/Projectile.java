// Stand-in for Minecraft's Projectile: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<?> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() {
        return owner;
    }

    public boolean deflect(ProjectileDeflection deflection, Entity deflector, Entity owner, boolean byAttack) {
        deflection.deflect(this, deflector);
        if (!level().isClientSide) {
            this.owner = owner;
        }
        return true;
    }
}
