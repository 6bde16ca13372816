// Stand-in for Minecraft's ClientLevel: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** The client's copy of a level. */
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }
}
