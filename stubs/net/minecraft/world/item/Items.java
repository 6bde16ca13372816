// Stand-in for Minecraft's Items: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.ItemAbilities;

/** The few items this stand-in knows, with vanilla's iron tier stats (damage and speed in the main hand). */
public final class Items {
    private static final ResourceLocation BASE_ATTACK_DAMAGE = ResourceLocation.fromNamespaceAndPath("minecraft", "base_attack_damage");
    private static final ResourceLocation BASE_ATTACK_SPEED = ResourceLocation.fromNamespaceAndPath("minecraft", "base_attack_speed");

    public static final Item AIR = register("air", new Item.Properties());
    public static final Item IRON_SWORD = register("iron_sword", weapon(5.0, -2.4).durability(250).abilities(ItemAbilities.SWORD_SWEEP));
    public static final Item IRON_AXE = register("iron_axe", weapon(8.0, -3.1).durability(250).tool(6.0F, Blocks.OAK_LOG));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", weapon(3.0, -2.8).durability(250).tool(6.0F, Blocks.STONE));

    private static Item.Properties weapon(double damage, double speed) {
        return new Item.Properties()
                .attribute(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE, damage, AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.MAINHAND)
                .attribute(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED, speed, AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.MAINHAND);
    }

    private static Item register(String name, Item.Properties properties) {
        Item item = new Item(properties);
        item.descriptionId = "item.minecraft." + name;
        return item;
    }
}
