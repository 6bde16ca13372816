// Stand-in for NeoForge's InputEvent: NeoForge is served by no registry, so this plain version lets the library run.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
    /** A use, attack or pick-block click; cancel it to skip the action, and choose whether the hand swings. */
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private boolean handSwing = true;

        public void setSwingHand(boolean value) {
            this.handSwing = value;
        }

        public boolean shouldSwingHand() {
            return handSwing;
        }
    }
}
