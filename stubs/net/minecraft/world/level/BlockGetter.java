// Stand-in for Minecraft's BlockGetter: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);
}
