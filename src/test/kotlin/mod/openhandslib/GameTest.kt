package mod.openhandslib

import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.event.AttackHandCompletedEvent
import mod.openhandslib.event.HandAttackDamageMultiplierEvent
import mod.openhandslib.event.OpenHandsCombatStateClearEvent
import mod.openhandslib.event.ResolveAttackHandEvent
import mod.openhandslib.event.ResolveMiningHandEvent
import net.minecraft.client.Minecraft
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.player.LocalPlayer
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.monster.Zombie
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.neoforged.fml.loading.StandInLoader
import net.neoforged.neoforge.client.event.InputEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent
import net.neoforged.neoforge.event.entity.player.PlayerDestroyItemEvent
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent
import net.neoforged.neoforge.event.entity.player.SweepAttackEvent
import org.junit.jupiter.api.AfterEach
import org.junit.platform.launcher.LauncherSession
import org.junit.platform.launcher.LauncherSessionListener

/** Boots the stand-in loader before any test class touches a game class. */
class BootLoader : LauncherSessionListener {
    override fun launcherSessionOpened(session: LauncherSession) {
        StandInLoader.boot()
    }
}

/** Listeners that a test mod registers once, through the library's and NeoForge's own buses; each test sets what they do. */
object Hooks {
    /**
     * Null leaves the library's hand choice untouched; a value overrides it in every resolve
     * event.
     */
    var attackHand: InteractionHand? = null
    var miningHand: InteractionHand? = null
    var damage: (HandAttackDamageMultiplierEvent) -> Unit = {}
    var crit: (CriticalHitEvent) -> Unit = {}
    var sweep: (SweepAttackEvent) -> Unit = {}
    var click: (InputEvent.InteractionKeyMappingTriggered) -> Unit = {}
    /**
     * Events recorded in firing order since the last reset, read back through events.
     */
    val seen = mutableListOf<Any>()

    /**
     * Runs once, on first use of Hooks, so the listeners are added only once per JVM however many
     * tests run.
     */
    init {
        OpenHandsLib.onResolveAttackHand { seen += it; attackHand?.let { hand -> it.hand = hand } }
        OpenHandsLib.onResolveMiningHand { seen += it; miningHand?.let { hand -> it.hand = hand } }
        OpenHandsLib.onHandAttackDamageMultiplier { damage(it) }
        OpenHandsLib.onAttackHandCompleted { seen += it }
        OpenHandsLib.onCombatStateClear { seen += it }
        NeoForge.EVENT_BUS.addListener(CriticalHitEvent::class.java) { crit(it) }
        NeoForge.EVENT_BUS.addListener(SweepAttackEvent::class.java) { sweep(it) }
        NeoForge.EVENT_BUS.addListener(InputEvent.InteractionKeyMappingTriggered::class.java) { click(it) }
        NeoForge.EVENT_BUS.addListener(PlayerDestroyItemEvent::class.java) { seen += it }
        NeoForge.EVENT_BUS.addListener(PlayerInteractEvent.LeftClickEmpty::class.java) { seen += it }
    }

    /**
     * Reified so tests can filter by event type, e.g. events<AttackHandCompletedEvent>().
     */
    inline fun <reified T> events(): List<T> = seen.filterIsInstance<T>()

    /**
     * Clears the per-test choices and records; the listeners themselves stay registered.
     */
    fun reset() {
        attackHand = null
        miningHand = null
        damage = {}
        crit = {}
        sweep = {}
        click = {}
        seen.clear()
    }
}

/** A fresh server level and client each test; the test mod's registrations are dropped after it. */
abstract class GameTest {
    val id: ResourceLocation = ResourceLocation.fromNamespaceAndPath("test", "mod")
    /**
     * JUnit builds a new instance per test method by default, so each test gets new levels.
     */
    val server = ServerLevel()
    val client = ClientLevel()

    init {
        // This is also the first touch of Hooks, which registers its listeners before any test
        // body runs.
        Hooks.reset()
    }

    @AfterEach
    fun unregister() {
        // Every test registration uses id, so removing it here undoes whatever a test registered.
        OpenHandsLib.unregisterEnableCondition(id)
        OpenHandsLib.unregisterMiningEnableCondition(id)
        OpenHandsLib.unregisterAttackDelayMultiplier(id)
        OpenHandsLib.unregisterAllowsMainHandWhileUsing(id)
    }

    fun enable(condition: (Player) -> Boolean = { true }) = OpenHandsLib.registerEnableCondition(id, condition)

    fun enableMining() = OpenHandsLib.registerMiningEnableCondition(id) { true }

    /**
     * A null item leaves that hand as it was. Either way, the player is added to its own level.
     */
    fun <P : Player> P.holding(main: Item?, off: Item? = null): P = apply {
        main?.let { setItemInHand(InteractionHand.MAIN_HAND, ItemStack(it)) }
        off?.let { setItemInHand(InteractionHand.OFF_HAND, ItemStack(it)) }
        level().addFreshEntity(this)
    }

    fun serverPlayer(main: Item? = null, off: Item? = null) = ServerPlayer(server).holding(main, off)

    /**
     * Zombies default to x 0, z 2 on the server level.
     */
    fun zombie(level: Level = server, x: Double = 0.0, z: Double = 2.0) =
        Zombie(level).apply { setPos(x, 0.0, z); level.addFreshEntity(this) }

    fun ticks(n: Int, level: Level = server) = repeat(n) { level.tick() }

    /**
     * Returns a Minecraft wired to the given local player and the client level.
     */
    fun minecraft(player: LocalPlayer) = Minecraft().apply { this.player = player; level = client }

    /**
     * A hand's cooldown scale: 0 right after it attacks, 1 once charged.
     */
    fun scale(player: Player, hand: InteractionHand) = OpenHandsLib.handCooldownScale(player, hand)
}
