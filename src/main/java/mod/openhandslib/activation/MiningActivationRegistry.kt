package mod.openhandslib.activation

import java.util.concurrent.ConcurrentHashMap
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.player.Player

/**
 * Registry of the conditions that turn mining-hand selection on for a player.
 *
 * Keyed by id so the mod that registered a condition can unregister it.
 */
object MiningActivationRegistry {
    private val conditions = ConcurrentHashMap<ResourceLocation, (Player) -> Boolean>()

    /** Register or replace the mining condition for the given id. */
    fun registerCondition(id: ResourceLocation, condition: (Player) -> Boolean) {
        conditions[id] = condition
    }

    /** Removing an id that was never registered does nothing. */
    fun unregisterCondition(id: ResourceLocation) {
        conditions.remove(id)
    }

    /** True when any registered condition holds; false while none is registered. */
    fun isMiningActive(player: Player): Boolean = conditions.values.any { it(player) }
}
