/*
 * Tests mining-hand selection on a stone block at the origin, mostly with an iron sword in the
 * main hand and an iron pickaxe in the off hand. Hooks.miningHand picks the hand and enableMining
 * turns selection on. The tests check per-block caching of the choice, dig speed and harvest
 * checks, the break-context stack, tool wear on destroyBlock, session clearing on both sides and
 * which arm swings at a block.
 */
package mod.openhandslib

import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.event.ResolveMiningHandEvent
import mod.openhandslib.mining.MiningBreakContext
import net.minecraft.client.player.LocalPlayer
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.world.InteractionHand.MAIN_HAND
import net.minecraft.world.InteractionHand.OFF_HAND
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.BlockHitResult
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MiningTest : GameTest() {
    private val pos = BlockPos(0, 0, 0)
    private val stone = Blocks.STONE.defaultBlockState()
    private val log = Blocks.OAK_LOG.defaultBlockState()

    /**
     * Always resolves for stone; a null at asks without a block position.
     */
    private fun hand(player: Player, at: BlockPos? = pos) = OpenHandsLib.resolveMiningHand(player, stone, at)

    @Test
    fun `mining conditions turn listeners on, which keep one hand per block until the session clears`() {
        val player = serverPlayer(Items.IRON_SWORD, Items.IRON_PICKAXE)
        Hooks.miningHand = OFF_HAND
        // While inactive, the main hand is returned and no event fires.
        assertEquals(MAIN_HAND, hand(player))
        assertTrue(Hooks.events<ResolveMiningHandEvent>().isEmpty())
        enableMining()
        assertTrue(OpenHandsLib.isMiningActive(player))
        assertEquals(OFF_HAND, hand(player))
        Hooks.miningHand = MAIN_HAND
        // The choice for this block is kept, so the new listener value is never asked for; only
        // one event has fired.
        assertEquals(OFF_HAND, hand(player))
        assertEquals(1, Hooks.events<ResolveMiningHandEvent>().size)
        // With no position and the listener now on the main hand, the tool returned is the main
        // hand's item.
        assertSame(player.mainHandItem, OpenHandsLib.resolveMiningTool(player, stone, null))
        Hooks.miningHand = OFF_HAND
        OpenHandsLib.clearMiningSession(player)
        // Once the session is cleared, the listener's off hand is chosen again.
        assertEquals(OFF_HAND, hand(player, null))
        OpenHandsLib.unregisterMiningEnableCondition(id)
        assertFalse(OpenHandsLib.isMiningActive(player))
    }

    @Test
    fun `the mining hand's tool gives the dig speed and the harvest check of getDestroyProgress`() {
        val player = serverPlayer(Items.IRON_SWORD, Items.IRON_PICKAXE)
        server.setBlock(pos, stone)
        // Inactive: sword speed 1, over hardness 1.5, over 100 for a block it cannot harvest. With
        // the off-hand pickaxe it is speed 6 over 1.5 over 30, about 0.133.
        assertEquals(1f / 1.5f / 100f, stone.getDestroyProgress(player, server, pos))
        enableMining()
        Hooks.miningHand = OFF_HAND
        assertEquals(6f / 1.5f / 30f, stone.getDestroyProgress(player, server, pos))
        assertEquals(6f, player.inventory.getDestroySpeed(stone))
        assertTrue(player.hasCorrectToolForDrops(stone))
    }

    @Test
    fun `the outermost break context holds, and another player's is ignored`() {
        enableMining()
        Hooks.miningHand = OFF_HAND
        val miner = serverPlayer(Items.IRON_SWORD, Items.IRON_PICKAXE)
        val other = serverPlayer(Items.IRON_SWORD, Items.IRON_AXE)
        MiningBreakContext.pushIf(true, miner, log, pos)
        MiningBreakContext.pushIf(true, other, stone, pos)
        MiningBreakContext.pushIf(false, other, stone, pos)
        // The miner's context stays current through the two later pushes.
        assertSame(miner, MiningBreakContext.get()!!.player)
        // Both players read speed 1 on stone while the miner's context names the log.
        assertEquals(1f, miner.inventory.getDestroySpeed(stone))
        assertEquals(1f, other.inventory.getDestroySpeed(stone))
        MiningBreakContext.popIfPushed()
        // Two pops leave the miner's context; the third clears it.
        MiningBreakContext.popIfPushed()
        assertSame(miner, MiningBreakContext.get()!!.player)
        MiningBreakContext.popIfPushed()
        assertNull(MiningBreakContext.get())
    }

    @Test
    fun `destroyBlock uses the mining hand's tool for drops and wears it in that hand's slot`() {
        val player = serverPlayer(Items.IRON_SWORD, Items.IRON_PICKAXE)
        val drops = { server.getEntitiesOfClass(ItemEntity::class.java, AABB(0.0, 0.0, 0.0, 1.0, 1.0, 1.0)).size }
        server.setBlock(pos, stone)
        // Inactive: the sword breaks the stone but yields no drop.
        assertTrue(player.gameMode.destroyBlock(pos))
        assertEquals(0, drops())
        enableMining()
        Hooks.miningHand = OFF_HAND
        // One point short of the iron pickaxe's 250 durability, so this break uses it up.
        player.offhandItem.damageValue = 249
        server.setBlock(pos, stone)
        player.gameMode.destroyBlock(pos)
        assertEquals(1, drops())
        assertTrue(player.offhandItem.isEmpty)
        // The broken tool is recorded in the off-hand slot, the hand that mined.
        assertEquals(EquipmentSlot.OFFHAND, player.lastBrokenSlot)
    }

    @Test
    fun `stopDestroyBlock ends the mining session on the server and on the client`() {
        enableMining()
        val serverPlayer = serverPlayer()
        val localPlayer = LocalPlayer(client).holding(null)
        val minecraft = minecraft(localPlayer)
        // Pairs each player with the stopDestroyBlock of its own side's game mode.
        for ((player, stop) in listOf(serverPlayer to serverPlayer.gameMode::stopDestroyBlock, localPlayer to minecraft.gameMode::stopDestroyBlock)) {
            Hooks.miningHand = OFF_HAND
            hand(player)
            Hooks.miningHand = MAIN_HAND
            // The first choice is cached, so the listener's change is ignored until stop clears
            // the session.
            assertEquals(OFF_HAND, hand(player))
            stop()
            assertEquals(MAIN_HAND, hand(player))
        }
    }

    @Test
    fun `the arm that swings at a block on start and continue is the mining hand's`() {
        enableMining()
        Hooks.miningHand = OFF_HAND
        val player = LocalPlayer(client).holding(Items.IRON_SWORD, Items.IRON_PICKAXE)
        val minecraft = minecraft(player).apply { hitResult = BlockHitResult(false, Direction.UP, pos) }
        client.setBlock(pos, stone)
        minecraft.startAttack()
        assertEquals(OFF_HAND, player.swingingArm)
        // Set back by hand, so the continue step must choose the off hand again for the assertion
        // to pass.
        player.swingingArm = MAIN_HAND
        minecraft.continueAttack(true)
        assertEquals(OFF_HAND, player.swingingArm)
    }
}
