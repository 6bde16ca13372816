/*
 * Emits hand-cooldown and attack traces only when a debug flag is set, and builds one-line labels
 * for a player, one hand's cooldown state and an attack's outcome. logAttackHurt combines
 * playerLabel with health and invulnerability readings and passes the result to log, which drops
 * it when disabled.
 */
package mod.openhandslib.debug

import com.mojang.logging.LogUtils
import mod.openhandslib.cooldown.HandAttackCooldown
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player
import org.slf4j.Logger

/**
 * Verbose trace for hand cooldown / attack debugging.
 *
 * Enable: `-Dopenhands.debug=true` or `-Dstrange_tweaks.hand_cd_debug=true`
 */
internal object OpenHandsDebugLog {
    private val logger: Logger = LogUtils.getLogger()

    /**
     * "openhands.debug" wins when set; otherwise the second property is the fallback, and only the
     * exact string "true" enables logging. It is read once when the object initializes, so later
     * property changes are ignored.
     */
    val enabled: Boolean =
        System.getProperty(
            "openhands.debug",
            System.getProperty("strange_tweaks.hand_cd_debug", "false"),
        ) == "true"

    fun log(message: String) {
        if (!enabled) return
        logger.info("[OpenHands] {}", message)
    }

    fun playerLabel(player: Player): String {
        val side = if (player.level().isClientSide) "CLIENT" else "SERVER"
        return "$side ${player.javaClass.simpleName} tick=${player.level().gameTime}"
    }

    /**
     * Takes a fresh snapshot per call and reports only the requested hand's fields.
     */
    fun handState(player: Player, hand: InteractionHand): String {
        val state = HandAttackCooldown.snapshot(player)
        return when (hand) {
            InteractionHand.MAIN_HAND ->
                "MAIN ticker=${state.mainTicker} delay=${state.mainDelayTicks} scale=${state.mainScale}"
            InteractionHand.OFF_HAND ->
                "OFF ticker=${state.offTicker} delay=${state.offDelayTicks} scale=${state.offScale}"
        }
    }

    fun logAttackHurt(
        player: Player,
        hand: InteractionHand,
        target: Entity,
        totalDamage: Float,
        attackStrength: Float,
        healthBefore: Float,
        hurtReturned: Boolean,
    ) {
        // A non-living target has no health, so healthAfter equals healthBefore (loss 0) and
        // invuln reads -1.
        val living = target as? LivingEntity
        val healthAfter = living?.health ?: healthBefore
        val hpLoss = (healthBefore - healthAfter).coerceAtLeast(0f)
        val invuln = living?.invulnerableTime ?: -1
        // The client side is always "client_only"; on the server, hurt true with 20→14 gives
        // "yes", and hurt true with 20→20 gives "hurt_true_no_hp_loss", since losses of 0.001 or
        // less count as none.
        val serverCounted =
            when {
                player.level().isClientSide -> "client_only"
                hurtReturned && hpLoss > 0.001f -> "yes"
                hurtReturned -> "hurt_true_no_hp_loss"
                else -> "no"
            }
        log(
            "attack HURT ${playerLabel(player)} hand=$hand target=${target.id} " +
                "dmg=${totalDamage.fmt()} str=${attackStrength.fmt()} " +
                "hurt()=$hurtReturned serverCounted=$serverCounted " +
                "hp ${healthBefore.fmt()}→${healthAfter.fmt()} (Δ${hpLoss.fmt()}) invuln=$invuln",
        )
    }

    /**
     * Uses the default locale, so 3.14159 becomes "3.14" or "3,14".
     */
    private fun Float.fmt(): String = "%.2f".format(this)
}
