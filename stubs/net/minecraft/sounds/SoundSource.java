// Stand-in for Minecraft's SoundSource: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL, HOSTILE, PLAYERS
}
