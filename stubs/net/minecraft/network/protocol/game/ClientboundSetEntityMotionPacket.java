// Stand-in for Minecraft's ClientboundSetEntityMotionPacket: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Tells the client an entity's motion. */
public class ClientboundSetEntityMotionPacket implements Packet<Object> {
    public final int id;
    public final Vec3 motion;

    public ClientboundSetEntityMotionPacket(Entity entity) {
        this.id = entity.getId();
        this.motion = entity.getDeltaMovement();
    }
}
