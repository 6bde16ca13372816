// Stand-in for Minecraft's Packet: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
