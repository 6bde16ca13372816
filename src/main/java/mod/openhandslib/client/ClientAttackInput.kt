/*
 * Handles a client left-click: it checks the miss-time penalty, the game mode, player, hit result,
 * busy hands and whether the item is enabled, then posts a platform click event and, unless it is
 * canceled, attacks an entity, starts breaking a block or treats the click as a miss. The attack
 * hand comes from AttackHandSelector, and per-hand readiness comes from HandAttackCooldown. The
 * miss-time penalty is stored on the Minecraft instance through the accessor, and startAttack,
 * passMissTimeGate and onMissClick all read or write it.
 */
package mod.openhandslib.client

import com.mojang.logging.LogUtils
import mod.openhandslib.activation.CombatActivationRegistry
import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.cooldown.HandAttackCooldown
import mod.openhandslib.hand.AttackHandSelector
import mod.openhandslib.mixin.client.OpenHandsMissTimeAccessor
import mod.openhandslib.platform.Services
import net.minecraft.client.Minecraft
import net.minecraft.client.multiplayer.MultiPlayerGameMode
import net.minecraft.client.player.LocalPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.EntityHitResult
import net.minecraft.world.phys.HitResult
import org.slf4j.Logger

object ClientAttackInput {
    private val log: Logger = LogUtils.getLogger()

    @JvmStatic
    fun resolveAttackHand(player: Player): InteractionHand = AttackHandSelector.resolve(player)

    @JvmStatic
    fun startAttack(minecraft: Minecraft): Boolean {
        // This cast needs the Minecraft instance to implement OpenHandsMissTimeAccessor; if it
        // does not, the cast throws ClassCastException.
        val missTime = minecraft as OpenHandsMissTimeAccessor
        val gameMode = minecraft.gameMode ?: return false
        val player = minecraft.player ?: return false
        if (!passMissTimeGate(missTime, player)) return false

        val hitResult = minecraft.hitResult
        if (hitResult == null) {
            log.error("Null returned as 'hitResult', this shouldn't happen!")
            // With no hit result, a 10-tick penalty is set only for players that OpenHandsLib
            // reports as inactive, and only if the game mode uses miss time.
            if (gameMode.hasMissTime() && !OpenHandsLib.isActive(player)) {
                missTime.openHandsMissTime = 10
            }
            return false
        }

        // Busy hands block the attack unless the activation registry allows main-hand use while
        // another action is in progress.
        if (player.isHandsBusy && !CombatActivationRegistry.allowsMainHandWhileUsing(player)) {
            return false
        }

        val level = minecraft.level ?: return false
        val attackHand = resolveAttackHand(player)
        if (!player.getItemInHand(attackHand).isItemEnabled(level.enabledFeatures())) {
            return false
        }

        var blockBroken = false
        var swingHand: InteractionHand? = null

        // The event always gets button 0 and MAIN_HAND, even when attackHand is the off hand; its
        // canceled and swingHand flags decide the rest.
        val inputEvent = Services.PLATFORM.onClickInput(0, minecraft.options.keyAttack, InteractionHand.MAIN_HAND)
        if (!inputEvent.canceled) {
            when (hitResult.type) {
                HitResult.Type.ENTITY -> {
                    // A hand that is not fully charged makes no attack, and swingHand stays null,
                    // so the swing falls back to attackHand.
                    if (HandAttackCooldown.isHandFullyCharged(player, attackHand)) {
                        swingHand = attackHand
                        gameMode.attack(player, (hitResult as EntityHitResult).entity)
                    }
                }

                HitResult.Type.BLOCK -> {
                    val blockHit = hitResult as BlockHitResult
                    val pos = blockHit.blockPos
                    val state = level.getBlockState(pos)
                    if (!state.isAir) {
                        gameMode.startDestroyBlock(pos, blockHit.direction)
                        // The block state is read again because startDestroyBlock may remove the
                        // block right away; only then does the method return true.
                        if (level.getBlockState(pos).isAir) {
                            blockBroken = true
                        }
                        if (OpenHandsLib.isMiningActive(player)) {
                            swingHand = OpenHandsLib.resolveMiningHand(player, state, pos)
                        }
                    } else {
                        onMissClick(gameMode, missTime, player)
                    }
                }

                HitResult.Type.MISS -> onMissClick(gameMode, missTime, player)
            }
        }

        // A swing can happen even when the event was canceled, as long as the event asks for one.
        if (inputEvent.swingHand) {
            val hand = swingHand ?: attackHand
            player.swing(hand)
        }
        return blockBroken
    }

    // While a miss-time penalty is pending, only active players with a ready hand may attack; that clears the penalty.
    private fun passMissTimeGate(missTime: OpenHandsMissTimeAccessor, player: Player): Boolean {
        if (missTime.openHandsMissTime <= 0) return true
        if (!OpenHandsLib.isActive(player)) return false
        val hand = resolveAttackHand(player)
        if (!HandAttackCooldown.isHandReady(player, hand)) return false
        missTime.openHandsMissTime = 0
        return true
    }

    private fun onMissClick(
        gameMode: MultiPlayerGameMode,
        missTime: OpenHandsMissTimeAccessor,
        player: LocalPlayer,
    ) {
        // Active players only get the empty-click event; inactive players also get the penalty and
        // a restart of the hand's cooldown.
        if (OpenHandsLib.isActive(player)) {
            Services.PLATFORM.onEmptyLeftClick(player)
        } else {
            if (gameMode.hasMissTime()) {
                missTime.openHandsMissTime = 10
            }
            val hand = resolveAttackHand(player)
            HandAttackCooldown.markAttackStarted(player, hand)
            HandAttackCooldown.resetHand(player, hand)
            Services.PLATFORM.onEmptyLeftClick(player)
        }
    }
}
