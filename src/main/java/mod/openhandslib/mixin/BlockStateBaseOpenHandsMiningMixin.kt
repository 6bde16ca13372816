/*
 * Wraps the block destroy-progress calculation in a mining break context, so lookups made during
 * it can see which block and position the player is breaking.
 */
package mod.openhandslib.mixin

import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.mining.MiningBreakContext

import net.minecraft.core.BlockPos
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.BlockGetter
import net.minecraft.world.level.block.state.BlockBehaviour

import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable

@Mixin(BlockBehaviour.BlockStateBase::class)
abstract class BlockStateBaseOpenHandsMiningMixin {
    @Inject(method = ["getDestroyProgress"], at = [At("HEAD")])
    private fun `openHandsLib$beginMiningBreakContext`(
        player: Player,
        level: BlockGetter,
        pos: BlockPos,
        cir: CallbackInfoReturnable<Float>,
    ) {
        val active = OpenHandsLib.isMiningActive(player)
        val state = level.getBlockState(pos)
        // A frame is recorded even when mining is inactive, so the tail hook's popIfPushed matches
        // this call rather than popping an outer context.
        MiningBreakContext.pushIf(active, player, state, pos)
    }

    @Inject(method = ["getDestroyProgress"], at = [At("TAIL")])
    private fun `openHandsLib$endMiningBreakContext`(
        player: Player,
        level: BlockGetter,
        pos: BlockPos,
        cir: CallbackInfoReturnable<Float>,
    ) {
        // Ends the frame opened at the head of the same call.
        MiningBreakContext.popIfPushed()
    }
}
