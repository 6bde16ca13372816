// Stand-in for Minecraft's ServerGamePacketListenerImpl: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;

/** A server player's connection; no network here, so sent packets are kept in order. */
public class ServerGamePacketListenerImpl {
    public final List<Packet<?>> sent = new ArrayList<>();

    public void send(Packet<?> packet) {
        sent.add(packet);
    }
}
