// Stand-in for Minecraft's LocalPlayer: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** The client's own player. */
public class LocalPlayer extends Player {
    public boolean handsBusy;

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    public boolean isHandsBusy() {
        return handsBusy;
    }
}
