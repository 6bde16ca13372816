// Stand-in for Minecraft's DamageSource: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String msgId, Entity entity) {
}
