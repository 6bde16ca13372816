// Stand-in for Minecraft's BlockBehaviour: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.event.EventHooks;

public abstract class BlockBehaviour {
    protected final float destroyTime;
    protected final boolean requiresCorrectToolForDrops;

    protected BlockBehaviour(float destroyTime, boolean requiresCorrectToolForDrops) {
        this.destroyTime = destroyTime;
        this.requiresCorrectToolForDrops = requiresCorrectToolForDrops;
    }

    public abstract static class BlockStateBase {
        private final Block owner;

        protected BlockStateBase(Block owner) {
            this.owner = owner;
        }

        public Block getBlock() {
            return owner;
        }

        protected abstract BlockState asState();

        public boolean isAir() {
            return owner == Blocks.AIR;
        }

        public boolean requiresCorrectToolForDrops() {
            return owner.requiresCorrectToolForDrops;
        }

        public float getDestroySpeed(BlockGetter level, BlockPos pos) {
            return owner.destroyTime;
        }

        /** The share of the block that one tick of digging breaks: dig speed / hardness / (30 with the right tool, else 100). */
        public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) {
            float progress = 0.0F;
            float hardness = this.getDestroySpeed(level, pos);
            if (hardness != -1.0F) {
                int divisor = EventHooks.doPlayerHarvestCheck(player, this.asState(), level, pos) ? 30 : 100;
                progress = player.getDigSpeed(this.asState(), pos) / hardness / (float) divisor;
            }
            return progress;
        }
    }
}
