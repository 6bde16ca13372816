/*
 * Entry point whose init has the platform service register lifecycle handlers.
 */
package mod.openhandslib

import mod.openhandslib.platform.Services

object OpenHandsLibCommon {
    fun init() {
        Services.PLATFORM.registerLifecycleHandlers()
    }
}
