package mod.openhandslib

import com.mojang.logging.LogUtils
import org.slf4j.Logger

/** Shared mod constants. */
object Constants {
    /**
     * Keep equal to OpenHandsLib.MOD_ID, which repeats this literal.
     */
    const val MOD_ID = "open_hands_lib"
    val LOG: Logger = LogUtils.getLogger()
}
