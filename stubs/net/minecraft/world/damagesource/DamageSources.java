// Stand-in for Minecraft's DamageSources: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player);
    }
}
