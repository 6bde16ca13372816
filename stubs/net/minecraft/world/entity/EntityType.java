// Stand-in for Minecraft's EntityType: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.entity;

import java.util.Set;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;

public class EntityType<T extends Entity> {
    public static final EntityType<Entity> PLAYER = new EntityType<>(Set.of());
    public static final EntityType<Entity> ZOMBIE = new EntityType<>(Set.of());
    public static final EntityType<Entity> ARMOR_STAND = new EntityType<>(Set.of());
    public static final EntityType<Entity> ITEM = new EntityType<>(Set.of());
    public static final EntityType<Entity> FIREBALL = new EntityType<>(Set.of(EntityTypeTags.REDIRECTABLE_PROJECTILE));

    private final Set<TagKey<EntityType<?>>> tags;

    public EntityType(Set<TagKey<EntityType<?>>> tags) {
        this.tags = tags;
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return tags.contains(tag);
    }
}
