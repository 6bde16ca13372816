/*
 * Replaces the tool speed inside the inventory's destroy-speed calculation with the speed of the
 * stack in the resolved mining hand when mining is active for the inventory's owner; otherwise the
 * original call runs.
 */
package mod.openhandslib.mixin

import com.llamalad7.mixinextras.injector.wrapoperation.Operation
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation

import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.mining.MiningBreakContext

import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.state.BlockState

import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At

@Mixin(Inventory::class)
abstract class InventoryOpenHandsMiningMixin {
    @WrapOperation(
        method = ["getDestroySpeed"],
        at = [At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/item/ItemStack;getDestroySpeed(Lnet/minecraft/world/level/block/state/BlockState;)F",
        )],
    )
    private fun `openHandsLib$miningDestroySpeed`(
        stack: ItemStack,
        state: BlockState,
        original: Operation<Float>,
    ): Float {
        val player = (this as InventoryPlayerAccessor).ohlGetPlayer()
        if (!OpenHandsLib.isMiningActive(player)) {
            return original.call(stack, state)
        }

        // A context left by another player on this thread is ignored, so the state from the call
        // and a null position are used instead.
        val context = MiningBreakContext.get()?.takeIf { it.player == player }

        val blockState = context?.state ?: state
        val tool = OpenHandsLib.resolveMiningTool(player, blockState, context?.pos)

        // The wrapped stack is dropped; only the resolved tool's speed counts.
        return tool.getDestroySpeed(blockState)
    }
}
