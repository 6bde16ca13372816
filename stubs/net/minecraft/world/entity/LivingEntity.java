// Stand-in for Minecraft's LivingEntity: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** An entity with health, attributes, two hands and vanilla's hurt cooldown. */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> handItems = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health = 20.0F;
    protected float lastHurt;
    public int invulnerableTime;
    public boolean swinging;
    public InteractionHand swingingArm;
    private Entity lastHurtMob;
    /** The slot of the last equipped item that broke (vanilla broadcasts it for the break animation). */
    public EquipmentSlot lastBrokenSlot;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.invulnerableTime > 0) {
            this.invulnerableTime--;
        }
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, (float) getAttributeValue(Attributes.MAX_HEALTH)));
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    /** Vanilla's hurt cooldown: while over 10 ticks remain, only a stronger hit lands, for the difference. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isDeadOrDying()) {
            return false;
        }
        if ((float) this.invulnerableTime > 10.0F) {
            if (amount <= this.lastHurt) {
                return false;
            }
            setHealth(this.health - (amount - this.lastHurt));
            this.lastHurt = amount;
        } else {
            this.lastHurt = amount;
            this.invulnerableTime = 20;
            setHealth(this.health - amount);
            this.hurtMarked = true;
        }
        return true;
    }

    /**
     * Knockback resistance is not applied in this stub; vanilla multiplies strength by one minus
     * that attribute before this zero check, so full resistance stops knockback there but not
     * here.
     */
    public void knockback(double strength, double x, double z) {
        if (strength <= 0.0) {
            return;
        }
        Vec3 motion = getDeltaMovement();
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(new Vec3(motion.x / 2.0 - push.x, onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y,
                motion.z / 2.0 - push.z));
    }

    /** No effects are given in this stand-in. */
    public boolean hasEffect(Holder<MobEffect> effect) {
        return false;
    }

    /** No ladders or vines in this stand-in. */
    public boolean onClimbable() {
        return false;
    }

    /** No riptide in this stand-in. */
    public boolean isAutoSpinAttack() {
        return false;
    }

    /** A player's base movement speed. */
    public float getSpeed() {
        return 0.1F;
    }

    /** The held stacks' modifiers for their slots count in the values, as vanilla's equipment does. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Held stacks' modifiers are swapped in on each lookup in this stub, where vanilla
        // collects equipment changes during its tick. Stacks are compared by identity, so only a
        // replaced stack swaps modifiers.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack now = getItemBySlot(slot);
            if (last != now) {
                last.forEachModifier(slot, (a, modifier) -> attributeInstance(a).removeModifier(modifier.id()));
                now.forEachModifier(slot, (a, modifier) -> attributeInstance(a).addTransientModifier(modifier));
                lastEquipment.put(slot, now);
            }
        }
        return attributeInstance(attribute);
    }

    private AttributeInstance attributeInstance(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return handItems.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        handItems.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /**
     * Sets the swing flags at once in this stub; vanilla also restarts its swing timer and, on a
     * server, broadcasts the swing.
     */
    public void swing(InteractionHand hand) {
        this.swinging = true;
        this.swingingArm = hand;
    }

    public void setLastHurtMob(Entity entity) {
        this.lastHurtMob = entity;
    }

    public Entity getLastHurtMob() {
        return lastHurtMob;
    }

    public void onEquippedItemBroken(Item item, EquipmentSlot slot) {
        this.lastBrokenSlot = slot;
    }
}
