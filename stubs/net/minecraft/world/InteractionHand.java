// Stand-in for Minecraft's InteractionHand: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
