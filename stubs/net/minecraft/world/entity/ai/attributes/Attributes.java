// Stand-in for Minecraft's Attributes: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/** The attributes used here, with a player's base values as defaults. */
public final class Attributes {
    public static final Holder<Attribute> ATTACK_DAMAGE = Holder.direct(new Attribute(1.0));
    public static final Holder<Attribute> ATTACK_KNOCKBACK = Holder.direct(new Attribute(0.0));
    public static final Holder<Attribute> ATTACK_SPEED = Holder.direct(new Attribute(4.0));
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = Holder.direct(new Attribute(3.0));
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute(20.0));
    public static final Holder<Attribute> SWEEPING_DAMAGE_RATIO = Holder.direct(new Attribute(0.0));
}
