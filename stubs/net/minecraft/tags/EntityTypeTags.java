// Stand-in for Minecraft's EntityTypeTags: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.tags;

import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> REDIRECTABLE_PROJECTILE = new TagKey<>("minecraft:redirectable_projectile");
}
