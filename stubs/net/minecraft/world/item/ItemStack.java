// Stand-in for Minecraft's ItemStack: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.item;

import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.ItemAbility;

/** An item, a count and damage. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.isEmpty() && b.isEmpty()
                || a.item == b.item && a.count == b.count && a.damage == b.damage;
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    public int getMaxDamage() {
        return item.properties.maxDamage;
    }

    /** Only on the server; a stack whose damage reaches its maximum breaks and tells the holder which slot. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Unlike vanilla, there is no creative-mode exemption and no Unbreaking enchantment check
        // here, so every server-side call adds the full amount.
        if (getMaxDamage() <= 0 || !(entity.level() instanceof ServerLevel)) {
            return;
        }
        this.damage += amount;
        if (this.damage >= getMaxDamage()) {
            shrink(1);
            entity.onEquippedItemBroken(item, slot);
        }
    }

    /** The item's attribute modifiers for [slot]. */
    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        for (Item.Modifier entry : item.properties.modifiers) {
            if (entry.slot() == slot) {
                action.accept(entry.attribute(), entry.modifier());
            }
        }
    }

    public float getDestroySpeed(BlockState state) {
        return item.getDestroySpeed(this, state);
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return item.isCorrectToolForDrops(this, state);
    }

    public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) {
        item.mineBlock(this, level, state, pos, player);
    }

    public boolean hurtEnemy(LivingEntity target, Player attacker) {
        return item.hurtEnemy(this, target, attacker);
    }

    public void postHurtEnemy(LivingEntity target, Player attacker) {
        item.postHurtEnemy(this, target, attacker);
    }

    public boolean isItemEnabled(FeatureFlagSet enabledFeatures) {
        return true;
    }

    public boolean canPerformAction(ItemAbility ability) {
        // Only abilities listed in the item's properties count, so the axe and pickaxe report none
        // here, unlike the vanilla axe's stripping and digging abilities.
        return item.properties.abilities.contains(ability);
    }

    public AABB getSweepHitBox(Player player, Entity target) {
        return target.getBoundingBox().inflate(1.0, 0.25, 1.0);
    }
}
