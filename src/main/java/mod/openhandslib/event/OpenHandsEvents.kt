/*
 * Keeps one listener list per event type: adapters register lambdas, and callers post a mutable
 * event object that each listener reads and may change in turn. Output fields such as a resolved
 * hand therefore hold the last listener's write when post returns. Copy-on-write lists let
 * registration run alongside posting, and each post iterates a snapshot, so a listener added
 * mid-post first runs on the next post.
 */
package mod.openhandslib.event

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Event bus for runtime compatibility adapters.
 *
 * Register listeners with the `register*` helpers; `post` calls them in registration order.
 */
object OpenHandsEvents {
    private val resolveAttackHand = CopyOnWriteArrayList<(ResolveAttackHandEvent) -> Unit>()
    private val attackHandCompleted = CopyOnWriteArrayList<(AttackHandCompletedEvent) -> Unit>()
    private val combatStateClear = CopyOnWriteArrayList<(OpenHandsCombatStateClearEvent) -> Unit>()
    private val resolveMiningHand = CopyOnWriteArrayList<(ResolveMiningHandEvent) -> Unit>()
    private val handAttackDamageMultiplier = CopyOnWriteArrayList<(HandAttackDamageMultiplierEvent) -> Unit>()

    /**
     * Registering the same lambda twice makes it run twice per post.
     */
    fun registerResolveAttackHand(listener: (ResolveAttackHandEvent) -> Unit) {
        resolveAttackHand.add(listener)
    }

    fun registerAttackHandCompleted(listener: (AttackHandCompletedEvent) -> Unit) {
        attackHandCompleted.add(listener)
    }

    fun registerCombatStateClear(listener: (OpenHandsCombatStateClearEvent) -> Unit) {
        combatStateClear.add(listener)
    }

    fun registerResolveMiningHand(listener: (ResolveMiningHandEvent) -> Unit) {
        resolveMiningHand.add(listener)
    }

    fun registerHandAttackDamageMultiplier(listener: (HandAttackDamageMultiplierEvent) -> Unit) {
        handAttackDamageMultiplier.add(listener)
    }

    /**
     * An exception from a listener propagates out of post and skips the listeners after it.
     */
    fun post(event: ResolveAttackHandEvent) {
        resolveAttackHand.forEach { it(event) }
    }

    fun post(event: AttackHandCompletedEvent) {
        attackHandCompleted.forEach { it(event) }
    }

    fun post(event: OpenHandsCombatStateClearEvent) {
        combatStateClear.forEach { it(event) }
    }

    fun post(event: ResolveMiningHandEvent) {
        resolveMiningHand.forEach { it(event) }
    }

    fun post(event: HandAttackDamageMultiplierEvent) {
        handAttackDamageMultiplier.forEach { it(event) }
    }
}
