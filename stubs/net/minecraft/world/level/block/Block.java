// Stand-in for Minecraft's Block: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    private final BlockState defaultState = new BlockState(this);
    private final Item item = new Item(new Item.Properties());

    public Block(float destroyTime, boolean requiresCorrectToolForDrops) {
        super(destroyTime, requiresCorrectToolForDrops);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public Item asItem() {
        return item;
    }

    /** Drops the stack as an item entity at the block's position. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        level.addFreshEntity(new ItemEntity(level, pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5, stack));
    }
}
