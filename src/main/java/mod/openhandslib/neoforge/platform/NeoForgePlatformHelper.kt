/*
 * Implements the loader-neutral platform interface on NeoForge by forwarding each call to NeoForge
 * hooks, events or item methods. Event results are copied into small result data classes, so
 * common code never handles NeoForge event types. Listeners on the global event bus clear
 * per-player state through OpenHandsLib when a player logs out or changes dimension. The helper
 * holds no state, and the entrypoint registers one instance in Services.
 */
package mod.openhandslib.neoforge.platform

import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.platform.ClickInputResult
import mod.openhandslib.platform.CriticalHitResult
import mod.openhandslib.platform.IPlatformHelper
import mod.openhandslib.platform.SweepAttackResult

import net.minecraft.client.KeyMapping
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.phys.AABB
import net.neoforged.neoforge.client.ClientHooks
import net.neoforged.neoforge.common.CommonHooks
import net.neoforged.neoforge.common.ItemAbilities
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.entity.PartEntity
import net.neoforged.neoforge.event.EventHooks
import net.neoforged.neoforge.event.entity.player.PlayerEvent

class NeoForgePlatformHelper : IPlatformHelper {

    override val platformName: String get() = "NeoForge"

    /**
     * No listeners exist until this runs, and each call adds another pair to the game event bus
     * instead of replacing the earlier ones.
     */
    override fun registerLifecycleHandlers() {
        NeoForge.EVENT_BUS.addListener<PlayerEvent.PlayerLoggedOutEvent> { event ->
            event.entity.let(OpenHandsLib::clearPlayerState)
        }

        NeoForge.EVENT_BUS.addListener<PlayerEvent.PlayerChangedDimensionEvent> { event ->
            event.entity.let(OpenHandsLib::clearPlayerState)
        }
    }

    override fun onPlayerAttackTarget(player: Player, target: Entity): Boolean {
        return CommonHooks.onPlayerAttackTarget(player, target)
    }

    override fun fireCriticalHit(
        player: Player, target: Entity, isCritical: Boolean, multiplier: Float
    ): CriticalHitResult {
        val event = CommonHooks.fireCriticalHit(player, target, isCritical, multiplier)
        // Listeners may change the event, so callers use these returned values rather than their
        // inputs; for example, isCritical true with multiplier 1.5 may come back as false or 2.0.
        return CriticalHitResult(event.isCriticalHit, event.damageMultiplier, event.disableSweep())
    }

    override fun fireSweepAttack(
        player: Player, target: Entity, isSweep: Boolean
    ): SweepAttackResult {
        val event = CommonHooks.fireSweepAttack(player, target, isSweep)
        // Only the final sweeping flag is carried back; the other event data is dropped.
        return SweepAttackResult(event.isSweeping)
    }

    override fun onPlayerDestroyItem(player: Player, stack: ItemStack, hand: InteractionHand) {
        EventHooks.onPlayerDestroyItem(player, stack, hand)
    }

    override fun canItemSweepAttack(stack: ItemStack): Boolean {
        // Eligibility is an item ability check, so any item that reports SWORD_SWEEP qualifies.
        return stack.canPerformAction(ItemAbilities.SWORD_SWEEP)
    }

    override fun getMultipartParent(entity: Entity): Entity? {
        // Returns the owning entity for a part and null for any other entity.
        return if (entity is PartEntity<*>) entity.parent else null
    }

    override fun onEmptyLeftClick(player: Player) {
        CommonHooks.onEmptyLeftClick(player)
    }

    override fun onClickInput(button: Int, keyMapping: Any?, hand: InteractionHand): ClickInputResult {
        val event = ClientHooks.onClickInput(
            button, keyMapping as? KeyMapping, hand
        )
        // Both flags are read after listeners have run, so they reflect what the listeners
        // decided.
        return ClickInputResult(event.isCanceled, event.shouldSwingHand())
    }

    override fun getSweepHitBox(weapon: ItemStack, player: Player, target: Entity): AABB {
        // Asks the stack itself, so the item can supply its own sweep area.
        return weapon.getSweepHitBox(player, target)
    }
}
