package mod.openhandslib.platform

/**
 * Result from the platform click input event.
 */
data class ClickInputResult(
    val canceled: Boolean,
    val swingHand: Boolean
)
