/*
 * Takes over Minecraft.startAttack when OpenHandsLib is active. The result comes from
 * ClientAttackInput.startAttack, and vanilla runs when there is no local player or the player is
 * inactive.
 */
package mod.openhandslib.mixin.client

import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.client.ClientAttackInput

import net.minecraft.client.Minecraft

import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable

@Mixin(Minecraft::class)
internal abstract class MinecraftOpenHandsAttackMixin {
    @Inject(method = ["startAttack"], at = [At("HEAD")], cancellable = true)
    private fun `openHandsLib$startAttack`(cir: CallbackInfoReturnable<Boolean>) {
        val minecraft = this as Minecraft
        val player = minecraft.player ?: return
        if (!OpenHandsLib.isActive(player)) return

        // Setting the return value on a cancellable callback also cancels the rest of vanilla
        // startAttack.
        cir.returnValue = ClientAttackInput.startAttack(minecraft)
    }
}
