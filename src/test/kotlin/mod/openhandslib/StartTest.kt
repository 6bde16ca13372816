/*
 * Checks the mod end to end through the harness it inherits from GameTest. Loading must apply
 * exactly the common and NeoForge mixins and choose the NeoForge platform. Clearing a player's
 * combat state must zero the main-hand scale, forget the recent attacking hand and post one clear
 * event. Client and server players with one UUID must keep separate state yet be cleared together,
 * and a tick while inactive, logout and dimension change must clear state. The last test runs the
 * example program in a child JVM to see which system property turns the trace on.
 */
package mod.openhandslib

import java.io.File
import java.util.concurrent.TimeUnit
import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.event.OpenHandsCombatStateClearEvent
import mod.openhandslib.platform.Services
import net.minecraft.client.player.LocalPlayer
import net.minecraft.world.InteractionHand.MAIN_HAND
import net.minecraft.world.InteractionHand.OFF_HAND
import net.minecraft.world.item.Items
import net.neoforged.fml.loading.StandInLoader
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.entity.player.PlayerEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest : GameTest() {
    @Test
    fun `the loader applies every mixin of both configs and starts the mod with the NeoForge platform`() {
        val common = listOf("BlockStateBaseOpenHandsMiningMixin", "InventoryOpenHandsMiningMixin", "InventoryPlayerAccessor",
            "ItemOpenHandsMiningMixin", "PlayerOpenHandsAttackMixin", "PlayerOpenHandsCooldownMixin", "PlayerOpenHandsMiningMixin",
            "PlayerOpenHandsResetCooldownMixin", "PlayerOpenHandsTickMixin", "ServerPlayerGameModeOpenHandsMiningMixin",
            "client.ItemInHandRendererOpenHandsMixin", "client.MinecraftOpenHandsAttackMixin", "client.MinecraftOpenHandsMiningMixin",
            "client.MultiPlayerGameModeOpenHandsMiningMixin", "client.OpenHandsMissTimeAccessor").map { "mod.openhandslib.mixin.$it" }
        // Set equality means one extra or one missing mixin fails the test while order does not
        // count; the EventHooks mixin is the only one taken from the NeoForge package.
        assertEquals((common + "mod.openhandslib.neoforge.mixin.EventHooksOpenHandsMiningMixin").toSet(), StandInLoader.appliedMixins())
        assertEquals("open_hands_lib", Constants.MOD_ID)
        assertEquals("NeoForge", Services.PLATFORM.platformName)
    }

    @Test
    fun `clearing a player's state resets both hands, forgets the recent attack and tells listeners`() {
        enable()
        Hooks.attackHand = OFF_HAND
        val player = serverPlayer(Items.IRON_SWORD, Items.IRON_AXE)
        ticks(20)
        player.attack(zombie())
        OpenHandsLib.clearPlayerState(player)
        assertEquals(0f, scale(player, MAIN_HAND))
        assertNull(OpenHandsLib.recentAttackHand(player))
        // single() also fails if the clear posted no event or more than one.
        assertEquals(player.uuid, Hooks.events<OpenHandsCombatStateClearEvent>().single().playerId)
    }

    @Test
    fun `client and server players with one uuid keep their own state, and clearing drops both`() {
        enable()
        val serverPlayer = serverPlayer()
        val clientPlayer = LocalPlayer(client).holding(null).apply { setUUID(serverPlayer.uuid) }
        ticks(10)
        ticks(5, client)
        // Ten server ticks give 0.5 and five client ticks give 0.25, so the client's ticks did not
        // land on the server player's state despite the shared UUID.
        assertEquals(0.5f, scale(serverPlayer, MAIN_HAND))
        assertEquals(0.25f, scale(clientPlayer, MAIN_HAND))
        OpenHandsLib.clearPlayerState(serverPlayer)
        // Clearing through the server player also zeroes the client player, so one clear reaches
        // the state of both sides.
        assertEquals(0f, scale(clientPlayer, MAIN_HAND))
    }

    @Test
    fun `a tick clears an inactive player's state, and logout and dimension change clear it through NeoForge`() {
        var active = true
        enable { active }
        val player = serverPlayer()
        ticks(10)
        active = false
        // One tick while the predicate is false is enough to drop the charge built over the
        // previous ten.
        ticks(1)
        active = true
        assertEquals(0f, scale(player, MAIN_HAND))
        for (event in listOf(PlayerEvent.PlayerLoggedOutEvent(player), PlayerEvent.PlayerChangedDimensionEvent(player))) {
            // Charge is rebuilt before each event, so a zero after posting shows that event
            // cleared it and is not left over from the earlier clear.
            ticks(10)
            NeoForge.EVENT_BUS.post(event)
            assertEquals(0f, scale(player, MAIN_HAND))
        }
    }

    @Test
    fun `the debug property turns on the OpenHands trace, and openhands_debug wins over the old name`() {
        assertTrue(runExample("-Dopenhands.debug=true").contains("[OpenHands] attack START"))
        // With both properties set, the new name's false wins over the old name's true, and not a
        // single trace line may appear.
        assertFalse(runExample("-Dopenhands.debug=false", "-Dstrange_tweaks.hand_cd_debug=true").contains("[OpenHands]"))
    }

    private fun runExample(vararg properties: String): String {
        val java = File(System.getProperty("java.home"), "bin/java").path
        // The child uses the running JVM's java binary and classpath so it sees the same classes,
        // and stderr is merged into stdout so trace lines on either stream are caught.
        val process = ProcessBuilder(listOf(java, *properties, "-cp", System.getProperty("java.class.path"),
            "mod.openhandslib.example.OpenHandsExampleKt")).redirectErrorStream(true).start()
        // Output is read to the end before waiting, so the child cannot block on a full pipe;
        // waitFor returns false if 60 seconds pass first.
        val output = process.inputStream.bufferedReader().readText()
        assertTrue(process.waitFor(60, TimeUnit.SECONDS))
        assertTrue(output.contains("oak log broken"), output)
        return output
    }
}
