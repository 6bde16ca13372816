/*
 * Drives the client attack path of Minecraft.startAttack with a LocalPlayer holding an iron sword
 * and an iron axe, a zombie as the hit target and the off hand as the attack hand. Tests count
 * AttackHandCompletedEvent through Hooks, read each hand's charge with scale and reach the miss
 * counter through the mixin accessor, ticking the client level to charge hands. They cover charged
 * and uncharged clicks, block clicks and misses, a pending miss time, busy hands, cancelled click
 * input and the held-item renderer.
 */
package mod.openhandslib

import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.event.AttackHandCompletedEvent
import mod.openhandslib.mixin.client.OpenHandsMissTimeAccessor
import net.minecraft.client.player.LocalPlayer
import net.minecraft.client.renderer.ItemInHandRenderer
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.world.InteractionHand.MAIN_HAND
import net.minecraft.world.InteractionHand.OFF_HAND
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.EntityHitResult
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ClientTest : GameTest() {
    private val player = LocalPlayer(client).holding(Items.IRON_SWORD, Items.IRON_AXE)
    private val minecraft = minecraft(player)
    /**
     * The cast works because the Minecraft instance carries the mixin accessor; tests read and set
     * openHandsMissTime through it.
     */
    private val missTime get() = minecraft as OpenHandsMissTimeAccessor
    /**
     * Counts only this test's completed attacks, since Hooks.reset emptied the record when the
     * test instance was built.
     */
    private fun attacks() = Hooks.events<AttackHandCompletedEvent>().size

    /**
     * Runs after GameTest's init has reset Hooks, so the off hand chosen here holds for every test
     * in the class.
     */
    init {
        enable()
        Hooks.attackHand = OFF_HAND
        minecraft.hitResult = EntityHitResult(zombie(client))
    }

    @Test
    fun `a click attacks with the chosen hand once it is charged, and swings that hand either way`() {
        ticks(20, client)
        // An entity attack makes startAttack return false; in these tests only an instant block
        // break returns true.
        assertFalse(minecraft.startAttack())
        assertEquals(1, attacks())
        assertEquals(OFF_HAND, player.swingingArm)
        // The off hand that hit drops to 0, while the unused main hand stays at 1.
        assertEquals(0f, scale(player, OFF_HAND))
        assertEquals(1f, scale(player, MAIN_HAND))
        player.swinging = false
        // Ten ticks leave the off hand uncharged, so the next click adds no attack but still
        // swings.
        ticks(10, client)
        minecraft.startAttack()
        assertEquals(1, attacks())
        assertTrue(player.swinging)
    }

    @Test
    fun `a click on a block starts digging and reports an instant break, a miss fires the empty click`() {
        val pos = BlockPos(0, 0, 0)
        minecraft.hitResult = BlockHitResult(false, Direction.UP, pos)
        client.setBlock(pos, Blocks.TORCH.defaultBlockState())
        // A torch breaks at once, so startAttack returns true and the block turns to air; stone
        // does not.
        assertTrue(minecraft.startAttack())
        assertTrue(client.getBlockState(pos).isAir)
        client.setBlock(pos, Blocks.STONE.defaultBlockState())
        assertFalse(minecraft.startAttack())
        assertFalse(client.getBlockState(pos).isAir)
        minecraft.hitResult = BlockHitResult.miss(Direction.UP, pos)
        minecraft.startAttack()
        assertEquals(1, Hooks.events<PlayerInteractEvent.LeftClickEmpty>().size)
        // The miss leaves no miss time pending.
        assertEquals(0, missTime.openHandsMissTime)
    }

    @Test
    fun `a pending miss time lets only a ready hand through, which clears it`() {
        // The player has not been ticked, so no hand is ready: the click is refused, nothing
        // swings and the counter stays at 10.
        missTime.openHandsMissTime = 10
        assertFalse(minecraft.startAttack())
        assertFalse(player.swinging)
        assertEquals(10, missTime.openHandsMissTime)
        ticks(20, client)
        minecraft.startAttack()
        // After twenty ticks the hand is ready, so the click attacks and clears the counter.
        assertEquals(0, missTime.openHandsMissTime)
        assertEquals(1, attacks())
    }

    @Test
    fun `busy hands block the click unless a mod allows the main hand while using`() {
        // With handsBusy set, the click does not even swing.
        player.handsBusy = true
        ticks(20, client)
        minecraft.startAttack()
        assertFalse(player.swinging)
        // The predicate holds only for this player. Unregistering the same id at the end turns it
        // off again.
        OpenHandsLib.registerAllowsMainHandWhileUsing(id) { it === player }
        assertTrue(OpenHandsLib.allowsMainHandWhileUsing(player))
        minecraft.startAttack()
        assertEquals(1, attacks())
        OpenHandsLib.unregisterAllowsMainHandWhileUsing(id)
        assertFalse(OpenHandsLib.allowsMainHandWhileUsing(player))
    }

    @Test
    fun `a cancelled click input skips the attack but its swing flag still decides the swing`() {
        ticks(20, client)
        // A cancelled input skips the attack, yet its swing flag, still set, swings the off hand.
        Hooks.click = { it.isCanceled = true }
        minecraft.startAttack()
        assertEquals(0, attacks())
        assertEquals(OFF_HAND, player.swingingArm)
        player.swinging = false
        // Not cancelled this time, so the attack goes through, but the cleared swing flag keeps
        // the arm still.
        Hooks.click = { it.setSwingHand(false) }
        minecraft.startAttack()
        assertEquals(1, attacks())
        assertFalse(player.swinging)
    }

    @Test
    fun `the held-item heights follow each hand's charge and the cached stacks follow the hands`() {
        val renderer = ItemInHandRenderer(minecraft)
        // Reads a private renderer field by reflection.
        val field = { name: String -> ItemInHandRenderer::class.java.getDeclaredField(name).apply { isAccessible = true }.get(renderer) }
        ticks(10, client)
        renderer.tick()
        // After ten ticks, one renderer tick puts both heights at 0.125.
        assertEquals(0.125f, field("mainHandHeight"))
        assertEquals(0.125f, field("offHandHeight"))
        assertSame(player.mainHandItem, field("mainHandItem"))
        ticks(10, client)
        renderer.tick()
        // Twenty ticks in, the charged off hand reaches full height 1.
        assertEquals(1f, field("offHandHeight"))
        // Emptying the off hand drops its height to 0, and the cached stack becomes EMPTY on the
        // next renderer tick.
        player.setItemInHand(OFF_HAND, ItemStack.EMPTY)
        renderer.tick()
        assertEquals(0f, field("offHandHeight"))
        assertSame(ItemStack.EMPTY, field("offHandItem"))
    }
}
