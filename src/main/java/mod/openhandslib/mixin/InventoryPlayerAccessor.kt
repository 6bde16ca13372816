/*
 * Exposes the inventory's owning player, read by casting an inventory to this interface.
 */
package mod.openhandslib.mixin

import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.entity.player.Player

import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.gen.Accessor

@Mixin(Inventory::class)
interface InventoryPlayerAccessor {
    @Accessor("player")
    fun ohlGetPlayer(): Player
}
