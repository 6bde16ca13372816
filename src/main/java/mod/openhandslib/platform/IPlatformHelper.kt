package mod.openhandslib.platform

import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.phys.AABB

/**
 * Platform-agnostic interface for loader-specific operations.
 * Loader implementations abstract over their respective
 * event systems, hook classes, and API differences.
 */
interface IPlatformHelper {

    /** Human-readable platform name for logging (e.g. "NeoForge"). */
    val platformName: String

    /** Register platform-specific entity lifecycle event handlers. */
    fun registerLifecycleHandlers()

    /** Fires the "player attacks entity" event and returns the hook's result. */
    fun onPlayerAttackTarget(player: Player, target: Entity): Boolean

    /** Fires and processes the critical hit event. */
    fun fireCriticalHit(player: Player, target: Entity, isCritical: Boolean, multiplier: Float): CriticalHitResult

    /** Fires and processes the sweep attack event. */
    fun fireSweepAttack(player: Player, target: Entity, isSweep: Boolean): SweepAttackResult

    /** Fires the destroy item event. */
    fun onPlayerDestroyItem(player: Player, stack: ItemStack, hand: InteractionHand)

    /** Returns true if the item can perform a sweep attack. */
    fun canItemSweepAttack(stack: ItemStack): Boolean

    /** Returns the parent entity for multipart entities, or null if not multipart. */
    fun getMultipartParent(entity: Entity): Entity?

    /** Fires the empty left click event. */
    fun onEmptyLeftClick(player: Player)

    /**
     * Fires the click input client event and returns its result.
     */
    fun onClickInput(button: Int, keyMapping: Any?, hand: InteractionHand): ClickInputResult

    /** Gets the sweep hit box for the given weapon against the target. */
    fun getSweepHitBox(weapon: ItemStack, player: Player, target: Entity): AABB
}
