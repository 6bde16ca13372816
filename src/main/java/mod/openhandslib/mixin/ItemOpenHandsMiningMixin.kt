/*
 * Sends the durability loss from mining a block to the equipment slot of the hand resolved for
 * that block, instead of the slot mineBlock passes. Non-player miners and players without active
 * mining keep the original slot.
 */
package mod.openhandslib.mixin

import com.llamalad7.mixinextras.injector.wrapoperation.Operation
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation

import mod.openhandslib.api.OpenHandsLib

import net.minecraft.core.BlockPos
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.state.BlockState

import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At

@Mixin(Item::class)
abstract class ItemOpenHandsMiningMixin {
    @WrapOperation(
        method = ["mineBlock"],
        at = [At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/item/ItemStack;hurtAndBreak(ILnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/entity/EquipmentSlot;)V",
        )],
    )
    /**
     * The first four parameters are the wrapped hurtAndBreak call's arguments; those after
     * original are mineBlock's own arguments, which supply the block state and position.
     */
    private fun `openHandsLib$miningDurabilitySlot`(
        stack: ItemStack,
        amount: Int,
        entity: LivingEntity,
        slot: EquipmentSlot,
        original: Operation<Void>,
        itemStack: ItemStack,
        level: Level,
        state: BlockState,
        pos: BlockPos,
        livingEntity: LivingEntity,
    ) {
        if (entity !is Player || !OpenHandsLib.isMiningActive(entity)) {
            original.call(stack, amount, entity, slot)
            return
        }

        val hand = OpenHandsLib.resolveMiningHand(entity, state, pos)
        val miningSlot = if (hand == InteractionHand.OFF_HAND) {
            EquipmentSlot.OFFHAND
        } else {
            EquipmentSlot.MAINHAND
        }

        // Stack and amount pass through unchanged; only the slot follows the hand, with OFF_HAND
        // mapping to OFFHAND and anything else to MAINHAND.
        original.call(stack, amount, entity, miningSlot)
    }
}
