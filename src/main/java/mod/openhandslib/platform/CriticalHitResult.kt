package mod.openhandslib.platform

/**
 * Result from the platform critical hit event.
 */
data class CriticalHitResult(
    val isCriticalHit: Boolean,
    val damageMultiplier: Float,
    val disableSweep: Boolean
)
