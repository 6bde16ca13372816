package mod.openhandslib.platform

/**
 * Result from the platform sweep attack event.
 */
data class SweepAttackResult(
    val isSweeping: Boolean
)
