/*
 * Resolves one hand's attack damage: it reads weapon damage and attack strength from
 * HandAttackCooldown, derives a cooldown multiplier, and posts a HandAttackDamageMultiplierEvent
 * so listeners can change that multiplier or add bonus damage, then packs the results into this
 * data class.
 */
package mod.openhandslib.combat

import mod.openhandslib.cooldown.HandAttackCooldown
import mod.openhandslib.event.HandAttackDamageMultiplierEvent
import mod.openhandslib.event.OpenHandsEvents
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack

/**
 * The full result of resolving an OpenHands attack for one hand: base damage,
 * cooldown multiplier and event modifiers combined.
 */
data class ResolvedAttackDamage(
    val weapon: ItemStack,
    val baseDamage: Float,
    val bonusDamage: Float,
    val attackStrength: Float,
    val damageMultiplier: Float,
    val totalDamage: Float
) {
    /**
     * Strictly above 0.9, so a strength of exactly 0.9 does not count as full.
     */
    val isFullStrength: Boolean
        get() = attackStrength > 0.9f

    companion object {
        fun resolve(player: Player, hand: InteractionHand): ResolvedAttackDamage {
            val weapon = player.getItemInHand(hand)
            val rawBase = HandAttackCooldown.attackDamage(player, hand)
            val attackStrength = HandAttackCooldown.attackStrength(player, hand, 0.5f)
            // Quadratic scaling: strength 1 gives 1.0, 0.5 gives 0.2 + 0.25 * 0.8 = 0.4, and 0
            // still gives 0.2.
            val baseMultiplier = 0.2f + attackStrength * attackStrength * 0.8f
            val event = HandAttackDamageMultiplierEvent(
                player = player,
                hand = hand,
                attackStrength = attackStrength,
                weaponDamage = rawBase,
                damageMultiplier = baseMultiplier
            )
            // Listeners may change the event's fields, so the multiplier and bonus are read only
            // after posting.
            OpenHandsEvents.post(event)
            val finalMultiplier = event.damageMultiplier
            val scaledBase = rawBase * finalMultiplier
            // The bonus is added after scaling, so attack strength never reduces it.
            val totalDamage = scaledBase + event.bonusDamage
            return ResolvedAttackDamage(
                weapon = weapon,
                baseDamage = scaledBase,
                bonusDamage = event.bonusDamage,
                attackStrength = attackStrength,
                damageMultiplier = finalMultiplier,
                totalDamage = totalDamage
            )
        }
    }
}
