/*
 * Swaps the tool the player's mining code checks for the stack chosen by
 * OpenHandsLib.resolveMiningTool, and leaves vanilla alone when mining is inactive. The dig-speed
 * wrapper takes the destroy speed from the resolved stack itself. The drops wrapper hands
 * hasCorrectToolForDrops the resolved stack instead of the selected slot. On the server, the drops
 * path first reads the block state and position from MiningBreakContext, which
 * ServerPlayerGameModeOpenHandsMiningMixin pushes for the length of destroyBlock.
 */
package mod.openhandslib.mixin

import com.llamalad7.mixinextras.injector.wrapoperation.Operation
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation

import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.mining.MiningBreakContext

import net.minecraft.core.BlockPos
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.state.BlockState

import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At

/**
 * Intercepts dig-speed and drop-harvest checks only while [OpenHandsLib.isMiningActive] is true.
 */
@Mixin(Player::class)
internal abstract class PlayerOpenHandsMiningMixin {
    @WrapOperation(
        method = ["getDigSpeed(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/BlockPos;)F"],
        at = [At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Inventory;getDestroySpeed(Lnet/minecraft/world/level/block/state/BlockState;)F")],
    )
    /**
     * The first two parameters are the wrapped getDestroySpeed receiver and argument. blockState
     * and pos are getDigSpeed's own arguments, which the wrapper receives after original.
     */
    private fun `openHandsLib$miningDigSpeed`(
        inventory: Inventory,
        state: BlockState,
        original: Operation<Float>,
        blockState: BlockState,
        pos: BlockPos,
    ): Float {
        // The cast succeeds because the mixin is merged into Player, so this is the player whose
        // method is running.
        val player = this as Player
        if (!OpenHandsLib.isMiningActive(player)) {
            return original.call(inventory, state)
        }

        return OpenHandsLib.resolveMiningTool(player, blockState, pos).getDestroySpeed(blockState)
    }

    @WrapOperation(
        method = ["hasCorrectToolForDrops(Lnet/minecraft/world/level/block/state/BlockState;)Z"],
        at = [At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Inventory;getSelected()Lnet/minecraft/world/item/ItemStack;")],
    )
    private fun `openHandsLib$miningToolForDrops`(
        inventory: Inventory,
        original: Operation<ItemStack>,
        state: BlockState,
    ): ItemStack {
        val player = this as Player
        if (!OpenHandsLib.isMiningActive(player)) {
            return original.call(inventory)
        }
        // A context pushed for a different player is ignored. In that case blockState falls back
        // to the method's state and the tool is resolved with a null position.
        val context = MiningBreakContext.get()?.takeIf { it.player == player }
        val blockState = context?.state ?: state

        return OpenHandsLib.resolveMiningTool(player, blockState, context?.pos)
    }
}
