// Stand-in for Minecraft's EnchantmentHelper: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.item.enchantment;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/** No enchantments exist in this stand-in, so they change nothing. */
public final class EnchantmentHelper {
    public static void doPostAttackEffects(ServerLevel level, Entity target, DamageSource source) {
    }

    public static float modifyKnockback(ServerLevel level, ItemStack tool, Entity target, DamageSource source, float knockback) {
        return knockback;
    }
}
