// Stand-in for Minecraft's TagKey: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.tags;

public record TagKey<T>(String location) {
}
