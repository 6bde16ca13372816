package mod.openhandslib.platform

import mod.openhandslib.Constants

/**
 * Holds the platform-specific [IPlatformHelper] implementation.
 * Must be initialized by the mod loader entrypoint before any
 * platform calls are made.
 */
object Services {

    private var platform: IPlatformHelper? = null

    /**
     * Throws IllegalStateException until register has been called.
     */
    val PLATFORM: IPlatformHelper
        get() = platform ?: error("Platform helper is not registered")

    fun register(helper: IPlatformHelper) {
        // A later register replaces the earlier helper.
        platform = helper
        Constants.LOG.info("Registered platform helper for ${helper.platformName}")
    }
}
