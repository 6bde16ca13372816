/*
 * On the client, ends the player's OpenHandsLib mining session whenever stopDestroyBlock is
 * called, matching the server-side hook in ServerPlayerGameModeOpenHandsMiningMixin.
 */
package mod.openhandslib.mixin.client

import mod.openhandslib.api.OpenHandsLib

import net.minecraft.client.Minecraft
import net.minecraft.client.multiplayer.MultiPlayerGameMode

import org.spongepowered.asm.mixin.Final
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.Shadow
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

@Mixin(MultiPlayerGameMode::class)
internal abstract class MultiPlayerGameModeOpenHandsMiningMixin {
    @Shadow
    @Final
    private lateinit var minecraft: Minecraft

    /**
     * Injected at HEAD, so the session is cleared before the vanilla body runs.
     */
    @Inject(method = ["stopDestroyBlock"], at = [At("HEAD")])
    private fun `openHandsLib$clearMiningSession`(ci: CallbackInfo) {
        val player = minecraft.player ?: return
        OpenHandsLib.clearMiningSession(player)
    }
}
