// Stand-in for Minecraft's EquipmentSlot: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND
}
