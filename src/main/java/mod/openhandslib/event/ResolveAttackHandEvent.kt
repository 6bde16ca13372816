package mod.openhandslib.event

import kotlin.jvm.JvmField
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player

/**
 * Fired to choose which [InteractionHand] should perform the next attack/swing.
 *
 * Vanilla default is [InteractionHand.MAIN_HAND]. Subscribers can override
 * by setting [hand]; subsequent listeners see the updated value, but the
 * final chosen hand wins.
 */
class ResolveAttackHandEvent(val player: Player) {
    /** Output. Defaults to [InteractionHand.MAIN_HAND]. */
    @JvmField
    var hand: InteractionHand = InteractionHand.MAIN_HAND
}
