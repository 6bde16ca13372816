// Stand-in for Minecraft's Minecraft: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.client;

import com.mojang.logging.LogUtils;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.ClientHooks;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.CommonHooks;
import org.slf4j.Logger;

/** The client: its player, level, game mode and what the crosshair hits; the caller sets them. */
public class Minecraft {
    private static final Logger LOGGER = LogUtils.getLogger();
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    public HitResult hitResult;
    public ClientLevel level;
    public final Options options = new Options();
    private int missTime;

    /** A left click: attack the entity, start digging the block, or miss. True when a block broke at once. */
    public boolean startAttack() {
        if (this.missTime > 0) return false;
        if (this.hitResult == null) {
            LOGGER.error("Null returned as 'hitResult', this shouldn't happen!");
            if (this.gameMode.hasMissTime()) this.missTime = 10;
            return false;
        }
        if (this.player.isHandsBusy()) return false;
        if (!this.player.getItemInHand(InteractionHand.MAIN_HAND).isItemEnabled(this.level.enabledFeatures())) return false;
        boolean broke = false;
        InputEvent.InteractionKeyMappingTriggered inputEvent = ClientHooks.onClickInput(0, this.options.keyAttack, InteractionHand.MAIN_HAND);
        if (!inputEvent.isCanceled()) {
            HitResult.Type type = this.hitResult.getType();
            BlockPos pos = type == HitResult.Type.BLOCK ? ((BlockHitResult) this.hitResult).getBlockPos() : null;
            if (type == HitResult.Type.ENTITY) {
                this.gameMode.attack(this.player, ((EntityHitResult) this.hitResult).getEntity());
            } else if (pos != null && !this.level.getBlockState(pos).isAir()) {
                this.gameMode.startDestroyBlock(pos, ((BlockHitResult) this.hitResult).getDirection());
                broke = this.level.getBlockState(pos).isAir();
            } else {
                if (this.gameMode.hasMissTime()) this.missTime = 10;
                this.player.resetAttackStrengthTicker();
                CommonHooks.onEmptyLeftClick(this.player);
            }
        }
        if (inputEvent.shouldSwingHand()) this.player.swing(InteractionHand.MAIN_HAND);
        return broke;
    }

    /** The attack key held: keep swinging at a block, or stop digging. */
    public void continueAttack(boolean leftClick) {
        if (!leftClick) this.missTime = 0;
        if (this.missTime <= 0) {
            if (leftClick && this.hitResult != null && this.hitResult.getType() == HitResult.Type.BLOCK
                    && !this.level.getBlockState(((BlockHitResult) this.hitResult).getBlockPos()).isAir()) {
                this.player.swing(InteractionHand.MAIN_HAND);
            } else {
                this.gameMode.stopDestroyBlock();
            }
        }
    }
}
