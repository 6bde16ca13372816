// Stand-in for Minecraft's ParticleTypes: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions DAMAGE_INDICATOR = new ParticleOptions() {
    };
}
