// Stand-in for Minecraft's KeyMapping: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.client;

public record KeyMapping(String name) {
}
