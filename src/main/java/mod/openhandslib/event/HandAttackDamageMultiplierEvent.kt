package mod.openhandslib.event

import kotlin.jvm.JvmField
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player

/**
 * Fired during damage resolution for a hit by [player] with [hand].
 *
 * Subscribers can scale [damageMultiplier] or add flat [bonusDamage].
 */
class HandAttackDamageMultiplierEvent(
    val player: Player,
    val hand: InteractionHand,
    val attackStrength: Float,
    /** Weapon damage passed into the resolver. */
    val weaponDamage: Float,
    @JvmField var damageMultiplier: Float,
) {
    /**
     * Starts at 0, so there is no flat bonus unless a listener adds one.
     */
    @JvmField var bonusDamage: Float = 0f

    /**
     * Alias kept for callers of the old name; same value as weaponDamage.
     */
    @Deprecated("Use weaponDamage", ReplaceWith("weaponDamage"))
    val baseDamage: Float get() = weaponDamage
}
