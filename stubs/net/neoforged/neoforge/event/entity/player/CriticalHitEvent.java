// Stand-in for NeoForge's CriticalHitEvent: NeoForge is served by no registry, so this plain version lets the library run.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Decides whether a hit is critical, its damage multiplier, and whether it stops a sweep. */
public class CriticalHitEvent extends PlayerEvent {
    private final float damageMultiplier;
    private boolean criticalHit;
    private final boolean disableSweep;

    public CriticalHitEvent(Player player, Entity target, float damageMultiplier, boolean isCriticalHit) {
        super(player);
        this.damageMultiplier = damageMultiplier;
        this.criticalHit = isCriticalHit;
        this.disableSweep = isCriticalHit;
    }

    public float getDamageMultiplier() {
        return damageMultiplier;
    }

    public boolean isCriticalHit() {
        return criticalHit;
    }

    public void setCriticalHit(boolean criticalHit) {
        this.criticalHit = criticalHit;
    }

    public boolean disableSweep() {
        return disableSweep;
    }
}
