// Stand-in for Minecraft's ParticleOptions: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
