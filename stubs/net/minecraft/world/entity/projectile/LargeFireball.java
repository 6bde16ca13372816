// Stand-in for Minecraft's LargeFireball: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class LargeFireball extends Projectile {
    public LargeFireball(Level level) {
        super(EntityType.FIREBALL, level);
    }
}
