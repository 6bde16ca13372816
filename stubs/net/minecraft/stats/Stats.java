// Stand-in for Minecraft's Stats: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    public static final ResourceLocation DAMAGE_DEALT = ResourceLocation.fromNamespaceAndPath("minecraft", "damage_dealt");
}
