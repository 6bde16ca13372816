// Stand-in for Minecraft's MobEffects: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> BLINDNESS = Holder.direct(new MobEffect());
}
