package mod.openhandslib.neoforge.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import mod.openhandslib.api.OpenHandsLib;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.EventHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Wraps NeoForge's player harvest check so Open Hands mining uses the resolved mining tool.
 */
@Mixin(EventHooks.class)
public abstract class EventHooksOpenHandsMiningMixin {

    /**
     * The trailing parameters are the arguments of doPlayerHarvestCheck itself; pos is needed to
     * resolve the mining tool.
     */
    @WrapOperation(
            method = "doPlayerHarvestCheck",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;hasCorrectToolForDrops(Lnet/minecraft/world/level/block/state/BlockState;)Z")
    )
    /**
     * While Open Hands mining is active, checks the block against the resolved mining tool
     * instead of the player's held item; otherwise defers to the original check.
     */
    private static boolean openHandsLib$miningHarvestCheck(
            Player player,
            BlockState state,
            Operation<Boolean> original,
            Player playerArg,
            BlockState stateArg,
            BlockGetter level,
            BlockPos pos
    ) {
        if (OpenHandsLib.isMiningActive(player)) {
            ItemStack tool = OpenHandsLib.resolveMiningTool(player, state, pos);
            // Blocks that don't require a correct tool drop with any tool, as in the vanilla
            // check, so the resolved tool only matters otherwise.
            if (!state.requiresCorrectToolForDrops()) {
                return true;
            }
            return tool.isCorrectToolForDrops(state);
        }

        // Calling through the operation keeps other wrappers of this call in the chain when Open
        // Hands mining is inactive.
        return original.call(player, state);
    }
}
