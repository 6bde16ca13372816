package mod.openhandslib.util

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.minecraft.world.entity.player.Player

/**
 * Per-player state keyed by UUID, kept apart for the client and the server side.
 *
 * The client and the integrated server share one JVM and the same player UUID, so each side
 * keeps its own map.
 */
class PlayerSideStorage<T> {
    private val client = ConcurrentHashMap<UUID, T>()
    private val server = ConcurrentHashMap<UUID, T>()

    /** The map of [player]'s side. */
    fun dataFor(player: Player): MutableMap<UUID, T> = if (player.level().isClientSide) client else server

    fun getOrPut(player: Player, default: () -> T): T = dataFor(player).getOrPut(player.uuid, default)

    /** Drops the player's entry on both sides. */
    fun remove(playerId: UUID) {
        client.remove(playerId)
        server.remove(playerId)
    }
}
