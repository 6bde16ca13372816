/*
 * Exposes Minecraft's private missTime field as the read-write openHandsMissTime property.
 */
package mod.openhandslib.mixin.client

import net.minecraft.client.Minecraft

import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.gen.Accessor

@Mixin(Minecraft::class)
internal interface OpenHandsMissTimeAccessor {
    @get:Accessor("missTime")
    @set:Accessor("missTime")
    var openHandsMissTime: Int
}
