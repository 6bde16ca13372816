/*
 * While OpenHandsLib is active, cancels Player.resetAttackStrengthTicker and resets the main-hand
 * cooldown through HandAttackCooldown.resetMainHandForMining instead.
 */
package mod.openhandslib.mixin

import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.cooldown.HandAttackCooldown

import net.minecraft.world.entity.player.Player

import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

@Mixin(Player::class)
internal abstract class PlayerOpenHandsResetCooldownMixin {
    @Inject(method = ["resetAttackStrengthTicker"], at = [At("HEAD")], cancellable = true)
    private fun `openHandsLib$resetAttackCooldown`(ci: CallbackInfo) {
        val player = this as Player
        // Players in an auto spin attack, and inactive players, keep the vanilla reset.
        if (player.isAutoSpinAttack || !OpenHandsLib.isActive(player)) return
        ci.cancel()
        HandAttackCooldown.resetMainHandForMining(player)
    }
}
