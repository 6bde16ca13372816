// Stand-in for Minecraft's ServerPlayerGameMode: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.EventHooks;

/** The server half of a player's block breaking. */
public class ServerPlayerGameMode {
    protected ServerLevel level;
    protected ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
        this.level = (ServerLevel) player.level();
    }

    /** Breaks the block with the main-hand tool; it drops only when the harvest check passes. */
    public boolean destroyBlock(BlockPos pos) {
        boolean removed = false;
        BlockState state = this.level.getBlockState(pos);
        if (!state.isAir()) {
            ItemStack tool = this.player.getMainHandItem();
            boolean canHarvest = EventHooks.doPlayerHarvestCheck(this.player, state, this.level, pos);
            tool.mineBlock(this.level, state, pos, this.player);
            removed = this.level.removeBlock(pos, false);
            if (removed && canHarvest) {
                Block.popResource(this.level, pos, new ItemStack(state.getBlock().asItem()));
            }
        }
        return removed;
    }

    /** No digging progress is kept in this stand-in. */
    public void stopDestroyBlock() {
    }
}
