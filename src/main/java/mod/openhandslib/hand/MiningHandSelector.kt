/*
 * Decides which hand a player mines with and caches one choice per player, so repeated lookups for
 * one block keep the same hand. resolveHand reuses the cached session while the position matches,
 * and otherwise posts ResolveMiningHandEvent and stores its answer. resolveTool returns the stack
 * in that hand, and clear drops the player's session.
 */
package mod.openhandslib.hand

import java.util.UUID

import mod.openhandslib.activation.MiningActivationRegistry
import mod.openhandslib.event.OpenHandsEvents
import mod.openhandslib.event.ResolveMiningHandEvent
import mod.openhandslib.util.PlayerSideStorage

import net.minecraft.core.BlockPos
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.state.BlockState

object MiningHandSelector {
    data class MiningSession(val pos: BlockPos?, val hand: InteractionHand)

    private val sessions = PlayerSideStorage<MiningSession>()

    fun resolveHand(player: Player, state: BlockState, pos: BlockPos?): InteractionHand {
        if (!MiningActivationRegistry.isMiningActive(player)) {
            return InteractionHand.MAIN_HAND
        }
        val data = sessions.dataFor(player)
        val prev = data[player.uuid]
        /**
         * Positions compare by value, and two null positions also match, so a lookup without a
         * position reuses any earlier choice made without one.
         */
        if (prev != null && prev.pos == pos) {
            return prev.hand
        }
        val e = ResolveMiningHandEvent(player, state, pos)
        OpenHandsEvents.post(e)
        data[player.uuid] = MiningSession(pos, e.hand)
        return e.hand
    }

    fun resolveTool(player: Player, state: BlockState, pos: BlockPos?): ItemStack {
        val h = resolveHand(player, state, pos)
        return player.getItemInHand(h)
    }

    fun clear(playerId: UUID) {
        sessions.remove(playerId)
    }
}
