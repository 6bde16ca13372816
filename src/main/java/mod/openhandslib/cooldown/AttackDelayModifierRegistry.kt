package mod.openhandslib.cooldown

import java.util.concurrent.ConcurrentHashMap
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack

/**
 * Registry for global attack-delay multipliers.
 *
 * Keyed by id so the effect can unregister.
 */
object AttackDelayModifierRegistry {

    /** Called with (player, hand, stack); return multiplier for that delay (1f = no change). */
    private val modifiers = ConcurrentHashMap<ResourceLocation, (Player, InteractionHand, ItemStack) -> Float>()

    /**
     * Register or replace the attack-delay modifier for the given id.
     * The lambda receives (player, hand, stack) and returns a multiplier.
     */
    fun register(id: ResourceLocation, multiplier: (Player, InteractionHand, ItemStack) -> Float) {
        // A second registration under the same id replaces the first rather than stacking with it.
        modifiers[id] = multiplier
    }

    /**
     * Unregister the modifier for the given id.
     */
    fun unregister(id: ResourceLocation) {
        // Removing an id that was never registered does nothing.
        modifiers.remove(id)
    }

    /**
     * Combined multiplier from all registered modifiers.
     * Returns the product of all modifier results. Returns 1f if no modifiers are registered.
     */
    fun combinedMultiplier(player: Player, hand: InteractionHand, stack: ItemStack): Float {
        // Product of every modifier's result, or 1f when none are registered. Any modifier
        // returning 0 zeroes the whole multiplier. Each call runs every lambda again.
        return modifiers.values.fold(1f) { acc, fn -> acc * fn(player, hand, stack) }
    }
}
