// Stand-in for Minecraft's Item: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbility;

public class Item {
    final Properties properties;
    String descriptionId = "item.unnamed";

    public Item(Properties properties) {
        this.properties = properties;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    /** Only the mace adds to a hit; it is not in this stand-in. */
    public float getAttackDamageBonus(Entity target, float damage, DamageSource source) {
        return 0.0F;
    }

    public float getDestroySpeed(ItemStack stack, BlockState state) {
        return properties.mineable.contains(state.getBlock()) ? properties.toolSpeed : 1.0F;
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return properties.mineable.contains(state.getBlock());
    }

    /** Weapons and tools (the damageable items here) report a hit. */
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return properties.maxDamage > 0;
    }

    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Every damageable item loses one point per hit here. In vanilla, the base Item does
        // nothing on a hit, and tools such as the axe and pickaxe lose two points.
        stack.hurtAndBreak(1, attacker, EquipmentSlot.MAINHAND);
    }

    /** A tool loses one durability for each block that takes time to break. */
    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miningEntity) {
        // A sword has no mineable blocks here, so mining never wears it, unlike vanilla, where
        // mining a block with a sword costs two durability.
        boolean tool = !properties.mineable.isEmpty();
        if (tool && !level.isClientSide && state.getDestroySpeed(level, pos) != 0.0F) {
            stack.hurtAndBreak(1, miningEntity, EquipmentSlot.MAINHAND);
        }
        return tool;
    }

    public static class Properties {
        final List<Modifier> modifiers = new ArrayList<>();
        Set<Block> mineable = Set.of();
        Set<ItemAbility> abilities = Set.of();
        float toolSpeed = 1.0F;
        int maxDamage;

        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }

        public Properties attribute(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlot slot) {
            modifiers.add(new Modifier(attribute, modifier, slot));
            return this;
        }

        public Properties tool(float speed, Block... mineable) {
            this.toolSpeed = speed;
            this.mineable = Set.of(mineable);
            return this;
        }

        public Properties abilities(ItemAbility... abilities) {
            this.abilities = Set.of(abilities);
            return this;
        }
    }

    record Modifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlot slot) {
    }
}
