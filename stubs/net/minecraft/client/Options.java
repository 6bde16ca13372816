// Stand-in for Minecraft's Options: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyAttack = new KeyMapping("key.attack");
}
