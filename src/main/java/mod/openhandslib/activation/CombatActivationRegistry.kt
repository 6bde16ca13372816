package mod.openhandslib.activation

import java.util.concurrent.ConcurrentHashMap
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.player.Player

/**
 * Registry of the conditions that turn dual-hand combat on for a player.
 *
 * Keyed by id so the mod that registered a condition can unregister it.
 */
object CombatActivationRegistry {
    private val conditions = ConcurrentHashMap<ResourceLocation, (Player) -> Boolean>()
    private val mainHandWhileUsing = ConcurrentHashMap<ResourceLocation, (Player) -> Boolean>()

    /** Register or replace the enable condition for the given id. */
    fun registerCondition(id: ResourceLocation, condition: (Player) -> Boolean) {
        conditions[id] = condition
    }

    /** Removing an id that was never registered does nothing. */
    fun unregisterCondition(id: ResourceLocation) {
        conditions.remove(id)
    }

    /** True when any registered condition holds; false while none is registered. */
    fun isCombatActive(player: Player): Boolean = conditions.values.any { it(player) }

    fun registerMainHandWhileUsing(id: ResourceLocation, predicate: (Player) -> Boolean) {
        mainHandWhileUsing[id] = predicate
    }

    fun unregisterMainHandWhileUsing(id: ResourceLocation) {
        mainHandWhileUsing.remove(id)
    }

    /** True when any registered predicate lets [player] use the main hand while using an item. */
    fun allowsMainHandWhileUsing(player: Player): Boolean = mainHandWhileUsing.values.any { it(player) }
}
