// Stand-in for Minecraft's FeatureFlagSet: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.flag;

/** The enabled features of a level; this stand-in has no optional features, so every item is enabled. */
public class FeatureFlagSet {
}
