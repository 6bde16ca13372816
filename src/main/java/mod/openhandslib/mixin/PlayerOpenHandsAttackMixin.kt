/*
 * Takes over player melee attacks while the library is active, cancelling vanilla attack and
 * running PlayerMeleeAttack with the hand AttackHandSelector chooses.
 */
package mod.openhandslib.mixin

import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.combat.PlayerMeleeAttack
import mod.openhandslib.hand.AttackHandSelector

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player

import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

@Mixin(Player::class)
abstract class PlayerOpenHandsAttackMixin {
    @Inject(method = ["attack"], at = [At("HEAD")], cancellable = true)
    private fun `openHandsLib$attack`(target: Entity, ci: CallbackInfo) {
        val player = this as Player
        // Auto-spin attacks and inactive players fall through to the vanilla attack untouched.
        if (player.isAutoSpinAttack || !OpenHandsLib.isActive(player)) {
            return
        }

        // Cancelling at the head means the vanilla attack body never runs for this call.
        ci.cancel()
        PlayerMeleeAttack.attack(player, target, AttackHandSelector.resolve(player))
    }
}
