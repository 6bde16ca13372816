// Stand-in for Minecraft's Player: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.CommonHooks;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    private final Map<ResourceLocation, Integer> stats = new HashMap<>();
    protected int attackStrengthTicker;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        // Any slot other than the main hand reads the off-hand stack here, so armour slots return
        // the off-hand item, whereas vanilla keeps separate armour slots.
        return slot == EquipmentSlot.MAINHAND ? this.inventory.getSelected() : this.inventory.offhand;
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            this.inventory.items.set(this.inventory.selected, stack);
        } else {
            this.inventory.offhand = stack;
        }
    }

    @Override
    public void tick() {
        super.tick();
        this.attackStrengthTicker++;
    }

    /** Vanilla's melee attack, without criticals, sweeps or knockback. */
    public void attack(Entity target) {
        // Unlike vanilla's attack, the held weapon's hurtEnemy and postHurtEnemy are never called
        // here, so hitting costs no durability, and enchantment bonuses are not added.
        if (!CommonHooks.onPlayerAttackTarget(this, target)) return;
        if (target.isAttackable() && !target.skipAttackInteraction(this)) {
            float strength = this.getAttackStrengthScale(0.5F);
            float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * (0.2F + strength * strength * 0.8F);
            this.resetAttackStrengthTicker();
            if (damage > 0.0F && target.hurt(this.damageSources().playerAttack(this), damage)) {
                this.setLastHurtMob(target);
                this.causeFoodExhaustion(0.1F);
            }
        }
    }

    public float getCurrentItemAttackStrengthDelay() {
        return (float) (1.0 / this.getAttributeValue(Attributes.ATTACK_SPEED) * 20.0);
    }

    public float getAttackStrengthScale(float adjustTicks) {
        return Mth.clamp(((float) this.attackStrengthTicker + adjustTicks) / this.getCurrentItemAttackStrengthDelay(), 0.0F, 1.0F);
    }

    public void resetAttackStrengthTicker() {
        this.attackStrengthTicker = 0;
    }

    /** The selected stack's speed, a fifth of it in water and again off the ground. */
    public float getDigSpeed(BlockState state, BlockPos pos) {
        // Enchantments, potion effects and the NeoForge break-speed event play no part here, as
        // they do in vanilla.
        float speed = this.inventory.getDestroySpeed(state);
        if (this.isInWater()) speed /= 5.0F;
        if (!this.onGround()) speed /= 5.0F;
        return speed;
    }

    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || this.inventory.getSelected().isCorrectToolForDrops(state);
    }

    public double entityInteractionRange() {
        return this.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE);
    }

    public void causeFoodExhaustion(float exhaustion) {
        // Exhaustion is added on the client too and for creative players, whereas vanilla adds it
        // only on the server and only when the player is not invulnerable.
        this.foodData.addExhaustion(exhaustion);
    }

    public FoodData getFoodData() {
        return foodData;
    }

    /**
     * Stats are tallied on the player itself here, while vanilla keeps them in the server player's
     * stats counter.
     */
    public void awardStat(ResourceLocation stat, int amount) {
        stats.merge(stat, amount, Integer::sum);
    }

    public int getStat(ResourceLocation stat) {
        return stats.getOrDefault(stat, 0);
    }

    /** Particles only: no renderer here. */
    public void crit(Entity target) {
    }

    public void magicCrit(Entity target) {
    }

    public void sweepAttack() {
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }
}
