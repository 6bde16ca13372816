/*
 * Tracks a separate vanilla-style attack charge for each hand of each player. Each tick advances
 * both hands' tickers. chargeScale turns a hand's ticker and delay into a 0..1 charge, and the
 * strength, readiness and indicator helpers all read through it. resetHand zeroes one hand's
 * ticker and recomputes that hand's delay from the held item, so a stored delay changes only on
 * reset. markAttackStarted records which hand struck and on which game tick, and
 * resetMainHandForMining checks that record before resetting the main hand.
 */
package mod.openhandslib.cooldown

import java.util.UUID

import mod.openhandslib.debug.OpenHandsDebugLog
import mod.openhandslib.hand.AttackHandSelector
import mod.openhandslib.util.PlayerSideStorage

import net.minecraft.util.Mth
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack

/**
 * Vanilla-style attack strength cooldown, tracked per hand.
 */
object HandAttackCooldown {
    /**
     * Mutable per-player state for both hands. A new entry starts at ticker 0 with a 20-tick
     * delay, so it reads as uncharged until 20 ticks have passed.
     */
    private data class HandTimers(
        var mainTicker: Float = 0f,
        var offTicker: Float = 0f,
        var mainDelayTicks: Float = 20f,
        var offDelayTicks: Float = 20f,
    )

    /**
     * Read-only copy of a player's timers, plus each hand's charge computed with no tick
     * adjustment, used for the periodic debug sample.
     */
    data class Snapshot(
        val mainTicker: Float,
        val offTicker: Float,
        val mainDelayTicks: Float,
        val offDelayTicks: Float,
        val mainScale: Float,
        val offScale: Float,
    )

    private val timers = PlayerSideStorage<HandTimers>()
    private val recentAttacks = PlayerSideStorage<RecentAttack>()

    private data class RecentAttack(
        val hand: InteractionHand,
        val tick: Long,
    )

    @JvmStatic
    fun clearPlayer(playerId: UUID) {
        /**
         * Both stores are cleared, so the next lookup for this id rebuilds the timers at their
         * defaults and finds no recent attack.
         */
        timers.remove(playerId)
        recentAttacks.remove(playerId)
    }

    @JvmStatic
    fun tick(player: Player) {
        val t = timers.getOrPut(player) { HandTimers() }
        // Tickers keep counting past their delay without limit, and chargeScale clamps the result.
        t.mainTicker += 1f
        t.offTicker += 1f
        // Sampling runs only on the client and only on game ticks divisible by 20, which keeps the
        // log to about one line per second.
        if (player.level().isClientSide && player.level().gameTime % 20L == 0L) {
            val snap = snapshot(player)
            OpenHandsDebugLog.log(
                "tick sample ${OpenHandsDebugLog.playerLabel(player)} | " +
                    "MAIN ${snap.mainTicker}/${snap.mainDelayTicks} scale=${"%.2f".format(snap.mainScale)} | " +
                    "OFF ${snap.offTicker}/${snap.offDelayTicks} scale=${"%.2f".format(snap.offScale)}",
            )
        }
    }

    fun snapshot(player: Player): Snapshot {
        val t = timers.getOrPut(player) { HandTimers() }
        return Snapshot(
            mainTicker = t.mainTicker,
            offTicker = t.offTicker,
            mainDelayTicks = t.mainDelayTicks,
            offDelayTicks = t.offDelayTicks,
            mainScale = chargeScale(player, InteractionHand.MAIN_HAND, 0f),
            offScale = chargeScale(player, InteractionHand.OFF_HAND, 0f),
        )
    }

    @JvmStatic
    @JvmOverloads
    fun chargeScale(player: Player, hand: InteractionHand, adjustTicks: Float = 0f): Float {
        val t = timers.getOrPut(player) { HandTimers() }
        val (ticker, delay) = when (hand) {
            InteractionHand.MAIN_HAND -> t.mainTicker to t.mainDelayTicks
            InteractionHand.OFF_HAND -> t.offTicker to t.offDelayTicks
        }
        // Example: ticker 10, adjust 0.5, delay 20 gives 10.5 / 20 = 0.525. The delay is floored
        // at 1, so a zero or negative delay cannot divide by zero or flip the sign.
        return Mth.clamp((ticker + adjustTicks) / delay.coerceAtLeast(1f), 0f, 1f)
    }

    /**
     * Unlike chargeScale, this defaults to a half-tick look-ahead.
     */
    fun attackStrength(player: Player, hand: InteractionHand, adjustTicks: Float = 0.5f): Float =
        chargeScale(player, hand, adjustTicks)

    /**
     * With a 20-tick delay the hand counts as ready once the ticker reaches 19, because 19 / 20 =
     * 0.95.
     */
    fun isHandReady(player: Player, hand: InteractionHand): Boolean =
        chargeScale(player, hand) >= 0.95f

    fun isHandFullyCharged(player: Player, hand: InteractionHand): Boolean =
        chargeScale(player, hand) >= 1f

    fun attackDelayTicks(player: Player, hand: InteractionHand): Float {
        val stack = player.getItemInHand(hand)
        val base = WeaponCombatStats.attackDelayTicks(player, stack)
        // Example: a base of 20 ticks with a combined multiplier of 0.5 gives a 10-tick delay.
        val mult = AttackDelayModifierRegistry.combinedMultiplier(player, hand, stack)
        return base * mult
    }

    @JvmStatic
    @JvmOverloads
    fun indicatorScale(player: Player, adjustTicks: Float = 0f): Float =
        chargeScale(player, AttackHandSelector.resolve(player), adjustTicks)

    fun attackDamage(player: Player, hand: InteractionHand): Float =
        WeaponCombatStats.attackDamage(player, player.getItemInHand(hand)).toFloat()

    fun attackDamage(player: Player, stack: ItemStack): Double =
        WeaponCombatStats.attackDamage(player, stack)

    fun markAttackStarted(player: Player, hand: InteractionHand) {
        // Each call overwrites the player's previous record, so only the latest attack's hand and
        // tick are kept.
        recentAttacks.dataFor(player)[player.uuid] = RecentAttack(hand, player.level().gameTime)
        OpenHandsDebugLog.log(
            "recordEntityAttack ${OpenHandsDebugLog.playerLabel(player)} hand=$hand | " +
                OpenHandsDebugLog.handState(player, hand)
        )
    }

    /** Hand of an attack started within the last two ticks; older entries are dropped. */
    fun recentAttackHand(player: Player): InteractionHand? {
        val recent = recentAttacks.dataFor(player)[player.uuid] ?: return null
        // Example: an attack recorded at tick 100 is returned through tick 102, and at tick 103
        // the record is removed.
        if (player.level().gameTime - recent.tick > 2L) {
            recentAttacks.dataFor(player).remove(player.uuid)
            return null
        }
        return recent.hand
    }

    fun resetHand(player: Player, hand: InteractionHand) {
        val t = timers.getOrPut(player) { HandTimers() }
        // The delay is read from the item held at reset time. Swapping items afterward leaves the
        // stored delay unchanged until the next reset.
        val delay = attackDelayTicks(player, hand).coerceAtLeast(1f)
        val stack = player.getItemInHand(hand)
        when (hand) {
            InteractionHand.MAIN_HAND -> {
                t.mainTicker = 0f
                t.mainDelayTicks = delay
            }
            InteractionHand.OFF_HAND -> {
                t.offTicker = 0f
                t.offDelayTicks = delay
            }
        }
        OpenHandsDebugLog.log(
            "resetHand ${OpenHandsDebugLog.playerLabel(player)} hand=$hand delay=$delay " +
                "item=${stack.item.descriptionId} | ${OpenHandsDebugLog.handState(player, hand)}"
        )
    }

    @JvmStatic
    fun resetMainHandForMining(player: Player) {
        // This call can drop a stale record as a side effect. A hand returned here means an entity
        // attack began within two ticks, so the main hand is left untouched.
        if (recentAttackHand(player) != null) {
            OpenHandsDebugLog.log("resetHandForIndicator SKIP (recent entity) ${OpenHandsDebugLog.playerLabel(player)}")
            return
        }
        OpenHandsDebugLog.log("resetHandForIndicator -> MAIN ${OpenHandsDebugLog.playerLabel(player)}")
        resetHand(player, InteractionHand.MAIN_HAND)
    }

    /**
     * The result is computed fresh from the currently held item, so it can differ from the delay
     * that chargeScale reads.
     */
    @JvmStatic
    fun indicatorDelayTicks(player: Player): Float =
        attackDelayTicks(player, AttackHandSelector.resolve(player))
}
