/*
 * Static facade that forwards each call to the combat and mining activation registries, the
 * per-hand cooldown tracker, the attack and mining hand selectors, the invulnerability tracker and
 * the event bus. JvmStatic turns every method into a static one for Java callers. Per-player state
 * sits in four stores keyed by the player's UUID. clearPlayerState empties all four, while
 * clearMiningSession empties only the mining selector.
 */
package mod.openhandslib.api

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import mod.openhandslib.Constants
import mod.openhandslib.activation.CombatActivationRegistry
import mod.openhandslib.activation.MiningActivationRegistry
import mod.openhandslib.cooldown.AttackDelayModifierRegistry
import mod.openhandslib.cooldown.HandAttackCooldown
import mod.openhandslib.event.AttackHandCompletedEvent
import mod.openhandslib.event.HandAttackDamageMultiplierEvent
import mod.openhandslib.event.OpenHandsCombatStateClearEvent
import mod.openhandslib.event.OpenHandsEvents
import mod.openhandslib.event.ResolveAttackHandEvent
import mod.openhandslib.event.ResolveMiningHandEvent
import mod.openhandslib.hand.AttackHandSelector
import mod.openhandslib.hand.MiningHandSelector
import mod.openhandslib.invuln.AlternateHandInvulnerability
import net.minecraft.core.BlockPos
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.state.BlockState

/**
 * Public facade for other mods.
 */
object OpenHandsLib {
    /**
     * JvmField exposes this as a plain static field to Java callers.
     */
    @JvmField
    val MOD_ID: String = Constants.MOD_ID

    // --- Activation ---

    /**
     * Register an enable condition for offhand combat.
     */
    @JvmStatic
    fun registerEnableCondition(id: ResourceLocation, condition: (Player) -> Boolean) {
        CombatActivationRegistry.registerCondition(id, condition)
    }

    @JvmStatic
    fun unregisterEnableCondition(id: ResourceLocation) {
        CombatActivationRegistry.unregisterCondition(id)
    }

    /** Whether dual-hand combat is active for [player]. */
    @JvmStatic
    fun isActive(player: Player): Boolean = CombatActivationRegistry.isCombatActive(player)

    // --- Combat queries ---

    @JvmStatic
    fun recentAttackHand(player: Player): InteractionHand? = HandAttackCooldown.recentAttackHand(player)

    @JvmStatic
    fun weaponForRecentAttack(player: Player): ItemStack {
        // Without a recorded recent hand this returns EMPTY. Otherwise it reads whatever is in
        // that hand right now rather than a stored stack.
        val hand = recentAttackHand(player) ?: return ItemStack.EMPTY
        return player.getItemInHand(hand)
    }

    /** Weapon of the most recent attack when active, otherwise (or if none) the main-hand item. */
    @JvmStatic
    fun resolveAttackerWeapon(player: Player): ItemStack {
        // Inactive players always get the main-hand item. When combat is active, an empty result
        // falls back to the main hand as well. For example, an offhand sword swing returns the
        // sword, but a bare offhand swing returns the main-hand item.
        if (!isActive(player)) return player.mainHandItem
        val fromRecent = weaponForRecentAttack(player)
        return if (fromRecent.isEmpty) player.mainHandItem else fromRecent
    }

    /**
     * Overloaded by argument type: this form takes a hand and returns Float. The form at 103 takes
     * any ItemStack and returns Double.
     */
    @JvmStatic
    fun attackDamageFromStack(player: Player, hand: InteractionHand): Float =
        HandAttackCooldown.attackDamage(player, hand)

    @JvmStatic
    fun attackDamageFromStack(player: Player, stack: ItemStack): Double =
        HandAttackCooldown.attackDamage(player, stack)

    @JvmStatic
    fun handCooldownScale(player: Player, hand: InteractionHand): Float =
        HandAttackCooldown.chargeScale(player, hand)

    /**
     * Register a per-hand delay multiplier.
     */
    @JvmStatic
    fun registerAttackDelayMultiplier(
        id: ResourceLocation,
        multiplier: (Player, InteractionHand, ItemStack) -> Float,
    ) {
        // The multiplier gets the player, the hand and that hand's stack, so one registration can
        // scale each hand differently.
        AttackDelayModifierRegistry.register(id, multiplier)
    }

    @JvmStatic
    fun unregisterAttackDelayMultiplier(id: ResourceLocation) {
        AttackDelayModifierRegistry.unregister(id)
    }

    @JvmStatic
    fun isHandFullyCharged(player: Player, hand: InteractionHand): Boolean =
        HandAttackCooldown.isHandFullyCharged(player, hand)

    // --- Main hand while using ---

    @JvmStatic
    fun registerAllowsMainHandWhileUsing(id: ResourceLocation, predicate: (Player) -> Boolean) {
        CombatActivationRegistry.registerMainHandWhileUsing(id, predicate)
    }

    @JvmStatic
    fun unregisterAllowsMainHandWhileUsing(id: ResourceLocation) {
        CombatActivationRegistry.unregisterMainHandWhileUsing(id)
    }

    @JvmStatic
    fun allowsMainHandWhileUsing(player: Player): Boolean =
        CombatActivationRegistry.allowsMainHandWhileUsing(player)

    // --- State ---

    @JvmStatic
    fun clearPlayerState(player: Player) {
        // Clears cooldowns, the chosen attack hand, alternate-hand invulnerability and the mining
        // session for this UUID. Unlike clearMiningSession, it resets combat state too.
        HandAttackCooldown.clearPlayer(player.uuid)
        AttackHandSelector.clear(player.uuid)
        AlternateHandInvulnerability.clearPlayer(player.uuid)
        MiningHandSelector.clear(player.uuid)
    }

    @JvmStatic
    fun clearStateIfInactive(player: Player) {
        // Keeps state while combat is active, so a player who loses activation drops leftover
        // cooldowns and hand choices.
        if (!isActive(player)) clearPlayerState(player)
    }

    // --- Mining ---

    @JvmStatic
    fun registerMiningEnableCondition(id: ResourceLocation, condition: (Player) -> Boolean) {
        MiningActivationRegistry.registerCondition(id, condition)
    }

    @JvmStatic
    fun unregisterMiningEnableCondition(id: ResourceLocation) {
        MiningActivationRegistry.unregisterCondition(id)
    }

    @JvmStatic
    fun isMiningActive(player: Player): Boolean = MiningActivationRegistry.isMiningActive(player)

    /**
     * pos is nullable and goes to the selector unchanged. resolveMiningTool below takes the same
     * arguments and asks the same selector for the tool instead of the hand.
     */
    @JvmStatic
    fun resolveMiningHand(player: Player, state: BlockState, pos: BlockPos?): InteractionHand =
        MiningHandSelector.resolveHand(player, state, pos)

    @JvmStatic
    fun resolveMiningTool(player: Player, state: BlockState, pos: BlockPos?): ItemStack =
        MiningHandSelector.resolveTool(player, state, pos)

    @JvmStatic
    fun clearMiningSession(player: Player) {
        MiningHandSelector.clear(player.uuid)
    }

    // --- Events ---

    @JvmStatic
    fun onResolveAttackHand(listener: (ResolveAttackHandEvent) -> Unit) {
        // Each on-method hands its listener to OpenHandsEvents. This facade offers no way to
        // remove a listener.
        OpenHandsEvents.registerResolveAttackHand(listener)
    }

    @JvmStatic
    fun onAttackHandCompleted(listener: (AttackHandCompletedEvent) -> Unit) {
        OpenHandsEvents.registerAttackHandCompleted(listener)
    }

    @JvmStatic
    fun onCombatStateClear(listener: (OpenHandsCombatStateClearEvent) -> Unit) {
        OpenHandsEvents.registerCombatStateClear(listener)
    }

    @JvmStatic
    fun onResolveMiningHand(listener: (ResolveMiningHandEvent) -> Unit) {
        OpenHandsEvents.registerResolveMiningHand(listener)
    }

    @JvmStatic
    fun onHandAttackDamageMultiplier(listener: (HandAttackDamageMultiplierEvent) -> Unit) {
        OpenHandsEvents.registerHandAttackDamageMultiplier(listener)
    }
}
