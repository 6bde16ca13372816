// Stand-in for Minecraft's BlockPos: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}
