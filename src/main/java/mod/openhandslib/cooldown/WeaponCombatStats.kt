package mod.openhandslib.cooldown

import net.minecraft.core.Holder
import net.minecraft.util.Mth
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.ai.attributes.Attribute
import net.minecraft.world.entity.ai.attributes.AttributeModifier
import net.minecraft.world.entity.ai.attributes.Attributes
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack

/**
 * Weapon-only combat stats on [player]'s actual attribute map.
 *
 * Keeps global attribute modifiers (buffs), but replaces the bonuses of the stacks in
 * [EquipmentSlot.MAINHAND] / [EquipmentSlot.OFFHAND] with the main-hand bonus of [stack].
 */
internal object WeaponCombatStats {
    /**
     * An empty stack deals no weapon damage, whatever attack-damage buffs are active.
     */
    fun attackDamage(player: Player, stack: ItemStack): Double {
        if (stack.isEmpty) return 0.0
        // Negative totals are floored at 0.
        return weaponStat(player, stack, Attributes.ATTACK_DAMAGE).coerceAtLeast(0.0)
    }

    fun attackDelayTicks(player: Player, stack: ItemStack): Float {
        // The speed floor keeps the division finite. Example: speed 4.0 gives 20/4 = 5 ticks; 1.6
        // gives 12.5 ticks.
        val speed = attackSpeed(player, stack).coerceAtLeast(1.0e-3)
        val delay = (20.0 / speed).toFloat()
        // Speeds above 40 clamp to 0.5 ticks, and speeds below 0.2 clamp to 100 ticks.
        return Mth.clamp(delay, 0.5f, 100.0f)
    }

    private fun attackSpeed(player: Player, stack: ItemStack): Double {
        // An empty stack uses the live total, so both hand stacks' bonuses stay included.
        if (stack.isEmpty) return player.getAttributeValue(Attributes.ATTACK_SPEED).coerceAtLeast(1.0e-3)
        return weaponStat(player, stack, Attributes.ATTACK_SPEED).coerceAtLeast(1.0e-3)
    }

    /**
     * Attribute total with both hand stacks' bonuses removed and [stack]'s main-hand bonus added.
     * Falls back to the attribute's default value when the player lacks the attribute.
     */
    private fun weaponStat(player: Player, stack: ItemStack, attribute: Holder<Attribute>): Double {
        val instance = player.getAttribute(attribute) ?: return attribute.value().getDefaultValue()
        val base = instance.baseValue
        val total = instance.value
        val mainBonus = equipmentStackBonus(
            player.mainHandItem,
            EquipmentSlot.MAINHAND,
            attribute,
            base,
        )
        val offBonus = equipmentStackBonus(
            player.offhandItem,
            EquipmentSlot.OFFHAND,
            attribute,
            base,
        )
        // Each hand bonus is measured against base alone, so this remainder also absorbs any cross
        // terms between buffs and hand modifiers. Example: base 1, total 8, main-hand +6, empty
        // off hand gives global 1; a +3 weapon then yields 5.
        val globalBonus = total - base - mainBonus - offBonus
        val weaponBonus = equipmentStackBonus(stack, EquipmentSlot.MAINHAND, attribute, base)
        return base + globalBonus + weaponBonus
    }

    /** Net bonus this [stack] adds for [attribute] in [slot] (modifiers applied in the stack's order). */
    private fun equipmentStackBonus(
        stack: ItemStack,
        slot: EquipmentSlot,
        attribute: Holder<Attribute>,
        base: Double,
    ): Double {
        if (stack.isEmpty) return 0.0
        return applyStackAttribute(base, stack, slot, attribute) - base
    }

    private fun applyStackAttribute(
        base: Double,
        stack: ItemStack,
        slot: EquipmentSlot,
        attribute: Holder<Attribute>,
    ): Double {
        if (stack.isEmpty) return base
        var value = base
        // Matching modifiers are folded into the running value in iteration order, so later
        // multipliers see earlier additions.
        stack.forEachModifier(slot) { entryAttribute, modifier ->
            if (entryAttribute.`is`(attribute)) {
                value = applyModifier(value, modifier)
            }
        }
        return value
    }

    private fun applyModifier(base: Double, modifier: AttributeModifier): Double =
        when (modifier.operation()) {
            AttributeModifier.Operation.ADD_VALUE -> base + modifier.amount()
            // Here base is the running value. Example: 2 with amount 0.5 gives 3.
            AttributeModifier.Operation.ADD_MULTIPLIED_BASE -> base + base * modifier.amount()
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL -> base * (1.0 + modifier.amount())
        }
}
