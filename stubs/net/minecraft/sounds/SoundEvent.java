// Stand-in for Minecraft's SoundEvent: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
