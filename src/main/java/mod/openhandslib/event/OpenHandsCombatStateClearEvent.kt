package mod.openhandslib.event

import java.util.UUID

/** Fired to clear stored combat state for the player with [playerId]. */
class OpenHandsCombatStateClearEvent(val playerId: UUID)
