package mod.openhandslib.event

import kotlin.jvm.JvmField
import net.minecraft.core.BlockPos
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.block.state.BlockState

/**
 * Fired to choose which [InteractionHand] is used for mining.
 *
 * Vanilla default is [InteractionHand.MAIN_HAND].
 *
 * - [player] — the mining player.
 * - [state] — the [BlockState] being targeted.
 * - [pos] — the targeted position, if known.
 */
class ResolveMiningHandEvent(
    val player: Player,
    val state: BlockState,
    val pos: BlockPos?,
) {
    /** Output. Defaults to [InteractionHand.MAIN_HAND]. */
    @JvmField
    var hand: InteractionHand = InteractionHand.MAIN_HAND
}
