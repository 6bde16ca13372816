/*
 * At the end of every player tick, drops OpenHandsLib state that no longer applies and, for active
 * players, advances HandAttackCooldown.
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
internal abstract class PlayerOpenHandsTickMixin {
    @Inject(method = ["tick"], at = [At("TAIL")])
    private fun `openHandsLib$tick`(ci: CallbackInfo) {
        val player = this as Player
        if (player.isAutoSpinAttack) return

        // This runs before the isActive check, so a player who has just become inactive is cleared
        // on the same tick. Spin-attacking players skip both steps.
        OpenHandsLib.clearStateIfInactive(player)
        if (!OpenHandsLib.isActive(player)) return

        HandAttackCooldown.tick(player)
    }
}
