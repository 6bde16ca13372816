package mod.openhandslib.event

import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player

/**
 * Fired after an attack attempt with the hand that was used.
 *
 * @param hurtApplied whether the attack reported a hit
 */
class AttackHandCompletedEvent(
    val player: Player,
    /**
     * Set once; listeners can read the hand but not change it.
     */
    val handUsed: InteractionHand,
    val hurtApplied: Boolean,
)
