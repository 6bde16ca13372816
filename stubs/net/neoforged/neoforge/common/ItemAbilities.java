// Stand-in for NeoForge's ItemAbilities: NeoForge is served by no registry, so this plain version lets the library run.
package net.neoforged.neoforge.common;

public final class ItemAbilities {
    public static final ItemAbility SWORD_SWEEP = new ItemAbility("sword_sweep");
}
