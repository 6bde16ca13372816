// Stand-in for Minecraft's ProjectileDeflection: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

@FunctionalInterface
public interface ProjectileDeflection {
    /** Sends the projectile, at its speed, where the deflector looks. */
    ProjectileDeflection AIM_DEFLECT = (projectile, deflector) -> {
        if (deflector != null) {
            float yaw = deflector.getYRot() * ((float) Math.PI / 180.0F);
            double speed = projectile.getDeltaMovement().length();
            projectile.setDeltaMovement(new Vec3(-Mth.sin(yaw), 0.0, Mth.cos(yaw)).scale(speed));
        }
    };

    void deflect(Projectile projectile, Entity deflector);
}
