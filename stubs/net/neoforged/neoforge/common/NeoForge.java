// Stand-in for NeoForge's NeoForge: NeoForge is served by no registry, so this plain version lets the library run.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    /** The game's event bus, a real one from NeoForge's bus library. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
