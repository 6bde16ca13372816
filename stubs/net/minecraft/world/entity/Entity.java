// Stand-in for Minecraft's Entity: the game is served by no registry, so this plain version lets the library run.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Something in a level: a position, a motion and a box 0.6 wide and 1.8 high. */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround = true;
    private boolean sprinting;
    public float fallDistance;
    public float walkDistO;
    public float walkDist;
    public boolean hurtMarked;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /**
     * Only copies walkDist to walkDistO in this stub; vanilla's tick runs the whole base entity
     * tick.
     */
    public void tick() {
        this.walkDistO = this.walkDist;
    }

    public Level level() {
        return level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * Height is fixed at 1.8 in this stub, where vanilla scales the entity's own height.
     */
    public double getY(double scale) {
        return y + 1.8 * scale;
    }

    public double getZ() {
        return z;
    }

    public AABB getBoundingBox() {
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float getYRot() {
        return yRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    /**
     * Only adds to the motion in this stub; vanilla's push also flags the entity as having an
     * impulse.
     */
    public void push(double dx, double dy, double dz) {
        this.deltaMovement = this.deltaMovement.add(dx, dy, dz);
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** No water in this stand-in. */
    public boolean isInWater() {
        return false;
    }

    /** No vehicles in this stand-in. */
    public boolean isPassenger() {
        return false;
    }

    public boolean isAttackable() {
        return true;
    }

    public boolean skipAttackInteraction(Entity attacker) {
        return false;
    }

    /** No teams in this stand-in. */
    public boolean isAlliedTo(Entity other) {
        return false;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }
}
