/*
 * While OpenHandsLib is active, makes each renderer tick replace the first-person hand heights
 * with values taken from each hand's attack charge. The renderer's cached held stacks are then
 * synced to the player's current items. Players in an auto spin attack keep vanilla heights.
 */
package mod.openhandslib.mixin.client

import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.cooldown.HandAttackCooldown

import net.minecraft.client.Minecraft
import net.minecraft.client.player.LocalPlayer
import net.minecraft.client.renderer.ItemInHandRenderer
import net.minecraft.util.Mth
import net.minecraft.world.InteractionHand
import net.minecraft.world.item.ItemStack

import org.spongepowered.asm.mixin.Final
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.Shadow
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

@Mixin(ItemInHandRenderer::class)
internal abstract class ItemInHandRendererOpenHandsMixin {
    @Shadow
    @Final
    private lateinit var minecraft: Minecraft

    @Shadow
    private var mainHandHeight = 0f

    @Shadow
    private var offHandHeight = 0f

    @Shadow
    private lateinit var mainHandItem: ItemStack

    @Shadow
    private lateinit var offHandItem: ItemStack

    @Inject(method = ["tick"], at = [At("TAIL")])
    private fun `openHandsLib$handChargeHeight`(ci: CallbackInfo) {
        val player = minecraft.player ?: return
        if (player.isAutoSpinAttack || !OpenHandsLib.isActive(player)) return

        val mainCharge = HandAttackCooldown.chargeScale(player, InteractionHand.MAIN_HAND)
        val offCharge = HandAttackCooldown.chargeScale(player, InteractionHand.OFF_HAND)

        // Cubing the charge keeps the hand low until it is nearly charged: a charge of 0.5 gives
        // 0.125, and 0.9 gives about 0.73. The clamp holds the result in 0 to 1.
        mainHandHeight = Mth.clamp(mainCharge * mainCharge * mainCharge, 0f, 1f)
        offHandHeight = Mth.clamp(offCharge * offCharge * offCharge, 0f, 1f)
        // The sync runs after the heights are set, so a hand emptied this tick ends at height 0.
        syncHeldItemCaches(player)
    }

    // Keeps the renderer's cached stacks in step so vanilla doesn't replay the equip animation.
    private fun syncHeldItemCaches(player: LocalPlayer) {
        val main = player.mainHandItem
        val off = player.offhandItem
        if (!ItemStack.matches(mainHandItem, main)) {
            if (main.isEmpty && !mainHandItem.isEmpty) mainHandHeight = 0f
            mainHandItem = main
        }
        if (!ItemStack.matches(offHandItem, off)) {
            if (off.isEmpty && !offHandItem.isEmpty) offHandHeight = 0f
            offHandItem = off
        }
    }
}
