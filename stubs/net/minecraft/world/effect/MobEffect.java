// Stand-in for Minecraft's MobEffect: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.effect;

public class MobEffect {
}
