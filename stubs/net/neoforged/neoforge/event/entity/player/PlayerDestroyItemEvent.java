// Stand-in for NeoForge's PlayerDestroyItemEvent: NeoForge is served by no registry, so this plain version lets the library run.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A player's held item broke. */
public class PlayerDestroyItemEvent extends PlayerEvent {
    private final InteractionHand hand;

    public PlayerDestroyItemEvent(Player player, ItemStack original, InteractionHand hand) {
        super(player);
        this.hand = hand;
    }

    public InteractionHand getHand() {
        return hand;
    }
}
