// Stand-in for Minecraft's ArmorStand: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    private final boolean marker;

    public ArmorStand(Level level, boolean marker) {
        super(EntityType.ARMOR_STAND, level);
        this.marker = marker;
    }

    public boolean isMarker() {
        return marker;
    }
}
