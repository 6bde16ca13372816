// Stand-in for Minecraft's Blocks: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.level.block;

/** The few blocks this stand-in knows, with vanilla's hardness. */
public final class Blocks {
    public static final Block AIR = new Block(0.0F, false);
    public static final Block STONE = new Block(1.5F, true);
    public static final Block OAK_LOG = new Block(2.0F, false);
    public static final Block TORCH = new Block(0.0F, false);
}
