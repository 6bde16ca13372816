/*
 * Picks the hand a player attacks with and reports finished attacks, leaving both decisions to
 * listeners of OpenHandsEvents. Without active combat, resolve answers main hand and
 * onAttackCompleted posts nothing; clear posts its state-clear event unconditionally.
 */
package mod.openhandslib.hand

import java.util.UUID

import mod.openhandslib.activation.CombatActivationRegistry
import mod.openhandslib.event.AttackHandCompletedEvent
import mod.openhandslib.event.OpenHandsCombatStateClearEvent
import mod.openhandslib.event.OpenHandsEvents
import mod.openhandslib.event.ResolveAttackHandEvent

import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player

object AttackHandSelector {
    fun resolve(player: Player): InteractionHand {
        if (!CombatActivationRegistry.isCombatActive(player)) {
            return InteractionHand.MAIN_HAND
        }
        val e = ResolveAttackHandEvent(player)
        OpenHandsEvents.post(e)
        // The result is whatever hand listeners left on the event after posting it.
        return e.hand
    }

    fun onAttackCompleted(player: Player, handUsed: InteractionHand, hurtApplied: Boolean) {
        if (!CombatActivationRegistry.isCombatActive(player)) {
            return
        }
        OpenHandsEvents.post(AttackHandCompletedEvent(player, handUsed, hurtApplied))
    }

    fun clear(playerId: UUID) {
        OpenHandsEvents.post(OpenHandsCombatStateClearEvent(playerId))
    }
}
