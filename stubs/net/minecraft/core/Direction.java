// Stand-in for Minecraft's Direction: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
