// Stand-in for Minecraft's HitResult: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type getType();

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
