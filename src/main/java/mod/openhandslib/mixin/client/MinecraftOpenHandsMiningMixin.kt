/*
 * Redirects the hand the client swings while mining to the one OpenHandsLib.resolveMiningHand
 * picks for the targeted block. The swing calls in startAttack and continueAttack both pass
 * through swingMiningHand. That method keeps the vanilla hand unless mining is active and the
 * crosshair hit is a block. The original swing is always performed exactly once; only its hand
 * argument may change.
 */
package mod.openhandslib.mixin.client

import com.llamalad7.mixinextras.injector.wrapoperation.Operation
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation

import mod.openhandslib.api.OpenHandsLib

import net.minecraft.client.Minecraft
import net.minecraft.client.player.LocalPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult

import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At

@Mixin(Minecraft::class)
internal abstract class MinecraftOpenHandsMiningMixin {
    @WrapOperation(
        method = ["startAttack"],
        at = [At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;swing(Lnet/minecraft/world/InteractionHand;)V")],
    )
    private fun `openHandsLib$swingMiningHandStart`(
        player: LocalPlayer,
        hand: InteractionHand,
        original: Operation<Void>,
    ) {
        swingMiningHand(this as Minecraft, player, hand, original)
    }

    @WrapOperation(
        method = ["continueAttack"],
        at = [At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;swing(Lnet/minecraft/world/InteractionHand;)V")],
    )
    private fun `openHandsLib$swingMiningHandContinue`(
        player: LocalPlayer,
        hand: InteractionHand,
        original: Operation<Void>,
    ) {
        swingMiningHand(this as Minecraft, player, hand, original)
    }

    private fun swingMiningHand(
        minecraft: Minecraft,
        player: LocalPlayer,
        hand: InteractionHand,
        original: Operation<Void>,
    ) {
        // With no hit result there is no block to resolve against, so the vanilla hand is swung.
        if (!OpenHandsLib.isMiningActive(player) || minecraft.hitResult == null) {
            original.call(player, hand)
            return
        }
        val hit = minecraft.hitResult!!
        // Entity hits and misses also keep the original hand.
        if (hit.type != HitResult.Type.BLOCK) {
            original.call(player, hand)
            return
        }

        val pos = (hit as BlockHitResult).blockPos

        // The state at the hit position is read from the client level and passed with the position
        // to resolveMiningHand.
        val state = minecraft.level!!.getBlockState(pos)
        original.call(player, OpenHandsLib.resolveMiningHand(player, state, pos))
    }
}
