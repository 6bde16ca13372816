/*
 * Substitutes HandAttackCooldown's values for the player's attack strength scale and attack delay
 * while the library is active, using the same bypass as the attack mixin for auto-spin attacks and
 * inactive players.
 */
package mod.openhandslib.mixin

import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.cooldown.HandAttackCooldown

import net.minecraft.world.entity.player.Player

import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable

@Mixin(Player::class)
abstract class PlayerOpenHandsCooldownMixin {
    @Inject(method = ["getAttackStrengthScale"], at = [At("HEAD")], cancellable = true)
    private fun `openHandsLib$attackStrengthScale`(adjustTicks: Float, cir: CallbackInfoReturnable<Float>) {
        val player = this as Player
        if (player.isAutoSpinAttack || !OpenHandsLib.isActive(player)) {
            return
        }

        // adjustTicks is forwarded unchanged, and setting the return value on this cancellable
        // head hook skips the vanilla body.
        cir.setReturnValue(HandAttackCooldown.indicatorScale(player, adjustTicks))
    }

    @Inject(method = ["getCurrentItemAttackStrengthDelay"], at = [At("HEAD")], cancellable = true)
    private fun `openHandsLib$attackDelay`(cir: CallbackInfoReturnable<Float>) {
        val player = this as Player
        if (player.isAutoSpinAttack || !OpenHandsLib.isActive(player)) {
            return
        }

        // The delay comes from HandAttackCooldown instead of the vanilla calculation.
        cir.setReturnValue(HandAttackCooldown.indicatorDelayTicks(player))
    }
}
