// Stand-in for Minecraft's SoundEvents: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent PLAYER_ATTACK_CRIT = new SoundEvent("entity.player.attack.crit");
    public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = new SoundEvent("entity.player.attack.knockback");
    public static final SoundEvent PLAYER_ATTACK_NODAMAGE = new SoundEvent("entity.player.attack.nodamage");
    public static final SoundEvent PLAYER_ATTACK_STRONG = new SoundEvent("entity.player.attack.strong");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = new SoundEvent("entity.player.attack.sweep");
    public static final SoundEvent PLAYER_ATTACK_WEAK = new SoundEvent("entity.player.attack.weak");
}
