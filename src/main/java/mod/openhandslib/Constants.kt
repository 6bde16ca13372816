package mod.openhandslib

import com.mojang.logging.LogUtils
import org.slf4j.Logger

/** Shared mod constants. */
object Constants {
    /**
     * OpenHandsLib.MOD_ID exposes this value to other mods.
     */
    const val MOD_ID = "open_hands_lib"
    val LOG: Logger = LogUtils.getLogger()
}
