// Stand-in for Minecraft's ServerGamePacketListenerImpl: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

/** A server player's connection; there is no network here, so a packet goes nowhere. */
public class ServerGamePacketListenerImpl {
    public void send(Packet<?> packet) {
    }
}
