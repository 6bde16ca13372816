// Stand-in for Minecraft's MultiPlayerGameMode: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** The client half of attacking and digging, for a survival player. */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void attack(Player player, Entity target) {
        player.attack(target);
        player.resetAttackStrengthTicker();
    }

    /** Starts digging; a block whose progress for one tick reaches 1 breaks at once (no progress is kept here). */
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        ClientLevel level = this.minecraft.level;
        if (level.getBlockState(pos).getDestroyProgress(this.minecraft.player, level, pos) >= 1.0F) {
            level.removeBlock(pos, false);
        }
        return true;
    }

    public void stopDestroyBlock() {
    }

    /** Survival players get the miss penalty; this stand-in has no creative mode. */
    public boolean hasMissTime() {
        return true;
    }
}
