// Stand-in for Minecraft's ItemInHandRenderer: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/** Keeps the height of each held item from the attack charge (no drawing here). */
public class ItemInHandRenderer {
    private final Minecraft minecraft;
    private float mainHandHeight;
    private float offHandHeight;
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private ItemStack offHandItem = ItemStack.EMPTY;

    public ItemInHandRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void tick() {
        LocalPlayer player = this.minecraft.player;
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        if (ItemStack.matches(this.mainHandItem, main)) this.mainHandItem = main;
        if (ItemStack.matches(this.offHandItem, off)) this.offHandItem = off;
        float charge = player.getAttackStrengthScale(1.0F);
        this.mainHandHeight += Mth.clamp((this.mainHandItem == main ? charge * charge * charge : 0.0F) - this.mainHandHeight, -0.4F, 0.4F);
        this.offHandHeight += Mth.clamp((this.offHandItem == off ? 1.0F : 0.0F) - this.offHandHeight, -0.4F, 0.4F);
        if (this.mainHandHeight < 0.1F) this.mainHandItem = main;
        if (this.offHandHeight < 0.1F) this.offHandItem = off;
    }
}
