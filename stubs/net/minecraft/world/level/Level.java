// Stand-in for Minecraft's Level: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Blocks by position, the entities added to it, and the game time that tick() advances. */
public abstract class Level implements BlockGetter {
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final FeatureFlagSet enabledFeatures = new FeatureFlagSet();
    private long gameTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    /** One game tick: the time advances and every entity ticks. */
    public void tick() {
        gameTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            entity.tick();
        }
    }

    public long getGameTime() {
        return gameTime;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return blocks.remove(pos) != null;
    }

    public boolean addFreshEntity(Entity entity) {
        // The same entity can be added twice here and then ticks twice per level tick, whereas
        // vanilla's server level refuses an entity whose UUID is already present.
        return entities.add(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            // Spectators are not filtered out here, unlike vanilla's default selector for this
            // query.
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(area)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public FeatureFlagSet enabledFeatures() {
        return enabledFeatures;
    }

    /** No sound here. */
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source) {
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
