// Stand-in for NeoForge's SweepAttackEvent: NeoForge is served by no registry, so this plain version lets the library run.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Decides whether a hit sweeps. */
public class SweepAttackEvent extends PlayerEvent {
    private boolean isSweeping;

    public SweepAttackEvent(Player player, Entity target, boolean isVanillaSweep) {
        super(player);
        this.isSweeping = isVanillaSweep;
    }

    public boolean isSweeping() {
        return isSweeping;
    }

    public void setSweeping(boolean sweeping) {
        this.isSweeping = sweeping;
    }
}
