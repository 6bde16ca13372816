/*
 * Sets up server-side block breaking so OpenHandsLib can choose the tool. At the head of
 * destroyBlock, a MiningBreakContext holding the player, block state and position is pushed when
 * mining is active. That context is popped at every return, so hooks that run in between, such as
 * the harvest check in PlayerOpenHandsMiningMixin, can read it. Inside destroyBlock, the main-hand
 * lookup returns the resolved mining tool. stopDestroyBlock ends the player's mining session.
 */
package mod.openhandslib.mixin

import com.llamalad7.mixinextras.injector.wrapoperation.Operation
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation

import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.mining.MiningBreakContext

import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerPlayer
import net.minecraft.server.level.ServerPlayerGameMode
import net.minecraft.world.item.ItemStack

import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.Shadow
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable

@Mixin(ServerPlayerGameMode::class)
internal abstract class ServerPlayerGameModeOpenHandsMiningMixin {
    @Shadow
    protected lateinit var player: ServerPlayer

    @Inject(method = ["destroyBlock"], at = [At("HEAD")])
    private fun `openHandsLib$beginDestroyContext`(
        pos: BlockPos,
        ci: CallbackInfoReturnable<Boolean>,
    ) {
        // The state is read at HEAD, before vanilla removes the block, so the context holds the
        // block as it was before the break.
        MiningBreakContext.pushIf(OpenHandsLib.isMiningActive(player), player, player.level().getBlockState(pos), pos)
    }

    @Inject(method = ["destroyBlock"], at = [At("RETURN")])
    private fun `openHandsLib$endDestroyContext`(
        pos: BlockPos,
        ci: CallbackInfoReturnable<Boolean>,
    ) {
        // Runs before every return, early ones included (creative, refused breaks). Pops only if the
        // HEAD hook pushed, so a context is never removed when none was added.
        MiningBreakContext.popIfPushed()
    }

    @Inject(method = ["stopDestroyBlock"], at = [At("HEAD")])
    private fun `openHandsLib$clearMiningSessionOnStop`(ci: CallbackInfo) {
        OpenHandsLib.clearMiningSession(player)
    }

    @WrapOperation(
        method = ["destroyBlock"],
        at = [At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerPlayer;getMainHandItem()Lnet/minecraft/world/item/ItemStack;")],
    )
    private fun `openHandsLib$destroyBlockTool`(
        instance: ServerPlayer,
        original: Operation<ItemStack>,
        pos: BlockPos,
    ): ItemStack {
        // The mining check uses the shadowed player. The original call still goes to the
        // intercepted instance.
        if (!OpenHandsLib.isMiningActive(player)) return original.call(instance)
        return OpenHandsLib.resolveMiningTool(player, player.level().getBlockState(pos), pos)
    }
}
