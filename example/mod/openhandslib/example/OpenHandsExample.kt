// Example: a mod that uses Open Hands Lib, played in the stand-in game of stubs/ (run: see README).
package mod.openhandslib.example

import mod.openhandslib.api.OpenHandsLib
import net.minecraft.core.BlockPos
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.entity.monster.Zombie
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.AABB
import net.neoforged.fml.loading.StandInLoader

/** Boots the loader first; only then is a game class loaded, by [ExamplePlay]. */
fun main() {
    StandInLoader.boot()
    ExamplePlay.play()
}

object ExamplePlay {
    fun play() {
        val id = ResourceLocation.fromNamespaceAndPath("example", "both_hands")
        // Both conditions accept every player, so attack-hand and mining-hand selection are on for
        // all of them.
        OpenHandsLib.registerEnableCondition(id) { true }
        OpenHandsLib.registerMiningEnableCondition(id) { true }
        // Alternate the attack hand after every attack; mine with the hand whose tool is faster.
        var next = InteractionHand.MAIN_HAND
        // Each resolution reads the captured next. Only the completion listener below changes it,
        // so the hand alternates only after an attack completes.
        OpenHandsLib.onResolveAttackHand { it.hand = next }
        OpenHandsLib.onAttackHandCompleted {
            // Flips from the hand actually used rather than from next, so the alternation follows
            // whichever hand really hit.
            next = if (it.handUsed == InteractionHand.MAIN_HAND) InteractionHand.OFF_HAND else InteractionHand.MAIN_HAND
        }
        OpenHandsLib.onResolveMiningHand {
            // The comparison is strict, so on equal dig speeds the main hand is kept.
            val offFaster = it.player.offhandItem.getDestroySpeed(it.state) > it.player.mainHandItem.getDestroySpeed(it.state)
            it.hand = if (offFaster) InteractionHand.OFF_HAND else InteractionHand.MAIN_HAND
        }

        val level = ServerLevel()
        val player = ServerPlayer(level)
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack(Items.IRON_SWORD))
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack(Items.IRON_AXE))
        val zombie = Zombie(level)
        zombie.setPos(0.0, 0.0, 2.0)
        level.addFreshEntity(player)
        level.addFreshEntity(zombie)

        // Twenty ticks let the hands charge before the first hit.
        repeat(20) { level.tick() }
        for (hit in 1..3) {
            // Read before attacking, because the completion listener flips next during the attack.
            val hand = next
            player.attack(zombie)
            println("hit $hit with $hand: zombie health ${zombie.health}")
            println("  charge: main ${charge(player, InteractionHand.MAIN_HAND)}, off ${charge(player, InteractionHand.OFF_HAND)}")
            // No ticks follow the first hit, so the second comes at once with the other hand.
            // Later hits each wait twenty ticks.
            repeat(if (hit == 1) 0 else 20) { level.tick() }
        }

        val pos = BlockPos(5, 0, 0)
        level.setBlock(pos, Blocks.OAK_LOG.defaultBlockState())
        // The hand is resolved here only to be printed.
        val hand = OpenHandsLib.resolveMiningHand(player, level.getBlockState(pos), pos)
        println("oak log: mining hand $hand, dig speed ${player.getDigSpeed(level.getBlockState(pos), pos)}")
        player.gameMode.destroyBlock(pos)
        // Counts the item entities dropped inside the one-block box at pos.
        val drops = level.getEntitiesOfClass(ItemEntity::class.java, AABB(5.0, 0.0, 0.0, 6.0, 1.0, 1.0))
        println("oak log broken: ${drops.size} drop(s), axe damage ${player.offhandItem.damageValue}")
    }

    /**
     * Formats a hand's cooldown scale with two decimals.
     */
    private fun charge(player: ServerPlayer, hand: InteractionHand) = "%.2f".format(OpenHandsLib.handCooldownScale(player, hand))
}
