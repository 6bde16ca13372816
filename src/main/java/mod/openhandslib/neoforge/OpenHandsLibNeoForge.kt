/*
 * Entrypoint that NeoForge constructs for this mod ID: it installs the NeoForge helper into
 * Services, then runs common initialization and logs completion.
 */
package mod.openhandslib.neoforge

import mod.openhandslib.Constants
import mod.openhandslib.OpenHandsLibCommon
import mod.openhandslib.neoforge.platform.NeoForgePlatformHelper
import mod.openhandslib.platform.Services

import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.common.Mod

@Mod(Constants.MOD_ID)
class OpenHandsLibNeoForge(modEventBus: IEventBus) {

    init { 
        // Register NeoForge platform implementation
        Services.register(NeoForgePlatformHelper())

        // This runs after registration, so any Services.PLATFORM lookup it makes finds a helper
        // instead of raising an error.
        OpenHandsLibCommon.init()

        Constants.LOG.info("Open Hands Lib NeoForge initialized")
    }
}
