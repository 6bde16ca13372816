/*
 * Carries out one player's melee hit on one entity with a chosen hand, following the vanilla
 * player attack steps through platform hooks. attack first passes three gates: the platform event,
 * whether the target can be attacked, and the hand's charge. It then marks the attack started and
 * resolves damage. From there it either deflects a projectile, ends early on zero damage, or works
 * out critical and sweep state (each passed through a platform event) and calls hurt. Knockback,
 * sweep, motion resync, sounds, weapon effects and stats run only when hurt succeeds. Every path
 * past the charge check ends in completeAttack for that hand.
 */
package mod.openhandslib.combat

import kotlin.jvm.JvmStatic
import kotlin.math.PI

import mod.openhandslib.cooldown.HandAttackCooldown
import mod.openhandslib.debug.OpenHandsDebugLog
import mod.openhandslib.hand.AttackHandSelector
import mod.openhandslib.invuln.AlternateHandInvulnerability
import mod.openhandslib.platform.CriticalHitResult
import mod.openhandslib.platform.Services

import net.minecraft.core.particles.ParticleTypes
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.stats.Stats
import net.minecraft.tags.EntityTypeTags
import net.minecraft.util.Mth
import net.minecraft.world.InteractionHand
import net.minecraft.world.damagesource.DamageSource
import net.minecraft.world.effect.MobEffects
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.ai.attributes.Attributes
import net.minecraft.world.entity.decoration.ArmorStand
import net.minecraft.world.entity.player.Player
import net.minecraft.world.entity.projectile.Projectile
import net.minecraft.world.entity.projectile.ProjectileDeflection
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.enchantment.EnchantmentHelper
import net.minecraft.world.phys.Vec3

object PlayerMeleeAttack {
    @JvmStatic
    fun attack(player: Player, target: Entity, hand: InteractionHand = AttackHandSelector.resolve(player)) {
        // The platform can cancel here, before any cooldown or hand-selector state is touched.
        if (!Services.PLATFORM.onPlayerAttackTarget(player, target)) return

        if (!target.isAttackable || target.skipAttackInteraction(player)) return

        // A hand that is not fully charged is refused outright, with no scaled-down hit. The
        // charge is logged to three decimals and nothing is reset.
        if (!HandAttackCooldown.isHandFullyCharged(player, hand)) {
            val charge = String.format("%.3f", HandAttackCooldown.chargeScale(player, hand))
            OpenHandsDebugLog.log(
                "attack REJECT not charged ${OpenHandsDebugLog.playerLabel(player)} hand=$hand scale=$charge | ${OpenHandsDebugLog.handState(player, hand)}"
            )
            return
        }

        // From this point on, every return goes through completeAttack, directly or inside
        // tryDeflectProjectile.
        HandAttackCooldown.markAttackStarted(player, hand)

        // The resolved result supplies base damage, bonus damage, strength, multiplier and weapon.
        // The bonus stays separate so it is added after the critical multiplier and can trigger
        // magicCrit.
        val resolved = ResolvedAttackDamage.resolve(player, hand)
        val damageSource = player.damageSources().playerAttack(player)
        var damage = resolved.baseDamage
        val magicDamageBonus = resolved.bonusDamage
        OpenHandsDebugLog.log(
            "attack START ${OpenHandsDebugLog.playerLabel(player)} hand=$hand str=${String.format("%.3f", resolved.attackStrength)} mult=${String.format("%.3f", resolved.damageMultiplier)} baseDmg=${String.format("%.2f", damage)} item=${resolved.weapon.item.descriptionId} | ${OpenHandsDebugLog.handState(player, hand)}"
        )

        // Hitting a redirectable projectile ends the attack with no damage, but still resets this
        // hand.
        if (tryDeflectProjectile(player, target, hand)) return

        // With nothing to deal, the attack still counts as completed (hurtApplied false) and no
        // sound plays.
        if (damage <= 0.0f && magicDamageBonus <= 0.0f) {
            completeAttack(player, hand, resetCooldown = true)
            return
        }

        val fullyCharged = resolved.isFullStrength
        // The sprint sound plays before hurt is known. The returned flag later adds 1 to knockback
        // and blocks sweeping.
        val isSprintKnockback = playSprintKnockbackSound(player, fullyCharged)

        // The item's bonus is computed from damage before any critical scaling.
        damage += resolved.weapon.item.getAttackDamageBonus(target, damage, damageSource)

        // The platform may override whether the hit is critical and the critical damage multiplier.
        var critical = computeCritical(player, target, fullyCharged)
        // The default multiplier is 1.5 only when critical, but the platform result overrides both
        // values. Example: base 7 critical gives 10.5, and a bonus of 2.5 makes totalDamage 13.
        val critEvent = Services.PLATFORM.fireCriticalHit(player, target, critical, if (critical) 1.5f else 1.0f)
        critical = critEvent.isCriticalHit
        if (critical) damage *= critEvent.damageMultiplier

        val totalDamage = damage + magicDamageBonus
        // The sweep check reads critEvent.disableSweep, so it must run after the critical event.
        var willSweep = computeSweep(player, target, hand, fullyCharged, critEvent, isSprintKnockback)
        val sweepEvent = Services.PLATFORM.fireSweepAttack(player, target, willSweep)
        willSweep = sweepEvent.isSweeping

        // Health before the hit feeds the damage stat. It is 0 for non-living targets, which
        // awardDamageStats skips anyway.
        val healthBefore = (target as? LivingEntity)?.health ?: 0f
        // Velocity is captured before hurt so fixServerPlayerMotion can restore it on player
        // targets.
        val deltaMovement = target.deltaMovement
        if (target is LivingEntity) {
            // prepareHit runs before hurt, and recordHit runs only once hurt has accepted the hit,
            // and only for living targets.
            AlternateHandInvulnerability.prepareHit(player, target, hand)
        }
        val hurtApplied = target.hurt(damageSource, totalDamage)
        OpenHandsDebugLog.logAttackHurt(player, hand, target, totalDamage, resolved.attackStrength, healthBefore, hurtApplied)
        if (hurtApplied && target is LivingEntity) {
            AlternateHandInvulnerability.recordHit(player, target, hand)
        }

        if (hurtApplied) {
            // Order matters: knockback and sweep change the target's motion first, and
            // fixServerPlayerMotion then sends that motion to the client before restoring the
            // snapshot server-side.
            applyKnockback(player, target, damageSource, hand, isSprintKnockback)
            if (willSweep) applySweep(player, target, hand, resolved.weapon, damage, damageSource)
            fixServerPlayerMotion(target, deltaMovement)
            playHitSounds(player, target, critical, willSweep, fullyCharged, magicDamageBonus)
            applyWeaponEffects(player, target, hand, resolved.weapon, damageSource)
            awardDamageStats(player, target, healthBefore)
            player.causeFoodExhaustion(0.1f)
        } else {
            playNoDamageSound(player)
        }

        // Whether hurt succeeded is passed on to the hand selector.
        completeAttack(player, hand, resetCooldown = true, hurtApplied = hurtApplied)
        OpenHandsDebugLog.log(
            "attack END ${OpenHandsDebugLog.playerLabel(player)} hand=$hand target=${target.id} dmg=${String.format("%.2f", totalDamage)} hurt()=$hurtApplied resetCd=true | next=${AttackHandSelector.resolve(player)} | ${OpenHandsDebugLog.handState(player, hand)}"
        )
    }

    private fun completeAttack(player: Player, hand: InteractionHand, resetCooldown: Boolean, hurtApplied: Boolean = false) {
        // Every call in this object passes true. False would leave both cooldown and selector
        // untouched.
        if (resetCooldown) {
            HandAttackCooldown.resetHand(player, hand)
            AttackHandSelector.onAttackCompleted(player, hand, hurtApplied)
        }
    }

    private fun tryDeflectProjectile(player: Player, target: Entity, hand: InteractionHand): Boolean {
        // Only entities tagged as redirectable that are also Projectile qualify. If deflect
        // refuses, the attack goes on to damage the projectile normally.
        if (!target.type.`is`(EntityTypeTags.REDIRECTABLE_PROJECTILE) || target !is Projectile) return false
        if (!target.deflect(ProjectileDeflection.AIM_DEFLECT, player, player, true)) return false
        player.level().playSound(null, player.x, player.y, player.z, SoundEvents.PLAYER_ATTACK_NODAMAGE, player.soundSource)
        completeAttack(player, hand, resetCooldown = true)
        return true
    }

    private fun playSprintKnockbackSound(player: Player, fullStrength: Boolean): Boolean {
        // This needs both sprinting and full strength. It returns whether sprint knockback
        // applies.
        if (!player.isSprinting || !fullStrength) return false
        player.level().playSound(null, player.x, player.y, player.z, SoundEvents.PLAYER_ATTACK_KNOCKBACK, player.soundSource, 1.0f, 1.0f)
        return true
    }

    /**
     * A critical needs full strength and a fall in progress while airborne. Climbing, water,
     * blindness, riding, sprinting and non-living targets each rule it out.
     */
    private fun computeCritical(player: Player, target: Entity, fullStrength: Boolean): Boolean =
        fullStrength &&
            player.fallDistance > 0.0f &&
            !player.onGround() &&
            !player.onClimbable() &&
            !player.isInWater &&
            !player.hasEffect(MobEffects.BLINDNESS) &&
            !player.isPassenger &&
            target is LivingEntity &&
            !player.isSprinting

    private fun computeSweep(
        player: Player,
        target: Entity,
        hand: InteractionHand,
        fullStrength: Boolean,
        critEvent: CriticalHitResult,
        isSprintKnockback: Boolean,
    ): Boolean {
        // Sweeping needs full strength, no sweep veto from the critical event, no sprint
        // knockback, and standing on the ground.
        if (!fullStrength || critEvent.disableSweep || isSprintKnockback || !player.onGround()) return false
        // The walk distance covered since the previous tick must stay below the player's speed
        // value, so moving too fast prevents a sweep.
        if (player.walkDist - player.walkDistO >= player.speed) return false
        val item = player.getItemInHand(hand)
        return Services.PLATFORM.canItemSweepAttack(item)
    }

    private fun applyKnockback(
        player: Player,
        target: Entity,
        damageSource: DamageSource,
        hand: InteractionHand,
        isSprintKnockback: Boolean,
    ) {
        // Base knockback comes from the attribute. Enchantments adjust it only on the server.
        var knockback = knockbackForHand(player, target, damageSource, hand)
        if (isSprintKnockback) knockback += 1f
        // With no knockback, the target is not pushed and the attacker keeps sprinting and speed.
        if (knockback <= 0f) return

        // Both branches push along the player's facing direction. Example: yaw 90 with knockback 2
        // gives sin 1 and cos 0, so a non-living target is pushed by (-1, 0.1, 0). Living
        // knockback uses half strength.
        val yawRad = player.yRot * (PI.toFloat() / 180f)
        val sinYaw = Mth.sin(yawRad)
        val cosYaw = Mth.cos(yawRad)
        if (target is LivingEntity) {
            target.knockback((knockback * 0.5f).toDouble(), sinYaw.toDouble(), (-cosYaw).toDouble())
        } else {
            target.push((-sinYaw * knockback).toDouble() * 0.5, 0.1, (cosYaw * knockback).toDouble() * 0.5)
        }
        // The attacker loses 40% of horizontal speed and stops sprinting.
        player.deltaMovement = player.deltaMovement.multiply(0.6, 1.0, 0.6)
        player.isSprinting = false
    }

    private fun applySweep(
        player: Player,
        target: Entity,
        hand: InteractionHand,
        weapon: ItemStack,
        damage: Float,
        damageSource: DamageSource,
    ) {
        // Example: sweeping ratio 0.5 and post-critical damage 8 give 1 + 4 = 5 per swept entity.
        val sweepDamage = 1.0f + player.getAttributeValue(Attributes.SWEEPING_DAMAGE_RATIO).toFloat() * damage
        // The reach is squared to compare with distanceToSqr without a square root.
        val reachSq = Mth.square(player.entityInteractionRange())
        val candidates = player.level().getEntitiesOfClass(
            LivingEntity::class.java,
            Services.PLATFORM.getSweepHitBox(weapon, player, target),
        )
        for (nearby in candidates) {
            // The player, the main target, allies, marker armor stands, and anything at or beyond
            // reach are skipped.
            if (nearby === player || nearby === target || player.isAlliedTo(nearby)) continue
            if (nearby is ArmorStand && nearby.isMarker) continue
            if (player.distanceToSqr(nearby) >= reachSq) continue
            val yawRad = player.yRot * (PI.toFloat() / 180f)
            nearby.knockback(0.4, Mth.sin(yawRad).toDouble(), (-Mth.cos(yawRad)).toDouble())
            nearby.hurt(damageSource, sweepDamage)
            (player.level() as? ServerLevel)?.let { EnchantmentHelper.doPostAttackEffects(it, nearby, damageSource) }
        }
        // The sweep sound and effect play even when no nearby entity was hit.
        player.level().playSound(null, player.x, player.y, player.z, SoundEvents.PLAYER_ATTACK_SWEEP, player.soundSource, 1.0f, 1.0f)
        player.sweepAttack()
    }

    private fun fixServerPlayerMotion(target: Entity, deltaMovement: Vec3) {
        // Only a server player whose hurt flagged a velocity change is handled. The packet carries
        // the knocked-back motion, and then the flag is cleared and server-side velocity restored.
        if (target !is ServerPlayer || !target.hurtMarked) return
        target.connection.send(ClientboundSetEntityMotionPacket(target))
        target.hurtMarked = false
        target.deltaMovement = deltaMovement
    }

    private fun playHitSounds(
        player: Player,
        target: Entity,
        critical: Boolean,
        willSweep: Boolean,
        fullStrength: Boolean,
        magicDamageBonus: Float,
    ) {
        // A critical gets its own sound and particles. Strong or weak sounds play only when
        // neither critical nor sweep applies, since the sweep plays its own sound.
        if (critical) {
            player.level().playSound(null, player.x, player.y, player.z, SoundEvents.PLAYER_ATTACK_CRIT, player.soundSource, 1.0f, 1.0f)
            player.crit(target)
        }
        if (!critical && !willSweep) {
            val sound = if (fullStrength) SoundEvents.PLAYER_ATTACK_STRONG else SoundEvents.PLAYER_ATTACK_WEAK
            player.level().playSound(null, player.x, player.y, player.z, sound, player.soundSource, 1.0f, 1.0f)
        }
        // Bonus damage adds magic particles independently of the critical state.
        if (magicDamageBonus > 0f) player.magicCrit(target)
    }

    private fun playNoDamageSound(player: Player) {
        player.level().playSound(null, player.x, player.y, player.z, SoundEvents.PLAYER_ATTACK_NODAMAGE, player.soundSource, 1.0f, 1.0f)
    }

    private fun applyWeaponEffects(player: Player, target: Entity, hand: InteractionHand, weapon: ItemStack, damageSource: DamageSource) {
        player.setLastHurtMob(target)
        // Enemy effects go to the multipart parent when the platform reports one, otherwise to the
        // target.
        val living = Services.PLATFORM.getMultipartParent(target) ?: target
        // The copy is taken before durability loss so the destroy hook sees the stack as it was.
        val damageItem = weapon.copy()
        val level = player.level()
        // hurtEnemy and post-attack enchantment effects run only on a server level. On the client,
        // mobHurt is false.
        val mobHurt = if (level is ServerLevel) {
            val result = if (living is LivingEntity) weapon.hurtEnemy(living, player) else false
            EnchantmentHelper.doPostAttackEffects(level, target, damageSource)
            result
        } else false
        // postHurtEnemy runs only if hurtEnemy reported success. A stack used up by it fires the
        // destroy hook and empties the hand.
        if (!player.level().isClientSide && !weapon.isEmpty && living is LivingEntity) {
            if (mobHurt) weapon.postHurtEnemy(living, player)
            if (weapon.isEmpty) {
                Services.PLATFORM.onPlayerDestroyItem(player, damageItem, hand)
                player.setItemInHand(hand, ItemStack.EMPTY)
            }
        }
    }

    private fun awardDamageStats(player: Player, target: Entity, healthBefore: Float) {
        if (target !is LivingEntity) return
        // The stat is stored in tenths, so 3.5 dealt records 35. Particles need more than 2 dealt,
        // with a count of dealt×0.5 truncated, so 5 gives 2.
        val dealt = healthBefore - target.health
        player.awardStat(Stats.DAMAGE_DEALT, Mth.floor(dealt * 10.0f))
        (player.level() as? ServerLevel)?.takeIf { dealt > 2f }?.sendParticles(
            ParticleTypes.DAMAGE_INDICATOR,
            target.x,
            target.getY(0.5),
            target.z,
            (dealt * 0.5).toInt(),
            0.1,
            0.0,
            0.1,
            0.2,
        )
    }

    private fun knockbackForHand(player: Player, target: Entity, damageSource: DamageSource, hand: InteractionHand): Float {
        // The same attribute-then-enchantment path is used for the player's knockback on the hit.
        val base = player.getAttributeValue(Attributes.ATTACK_KNOCKBACK).toFloat()
        val level = player.level()
        return if (level is ServerLevel) {
            EnchantmentHelper.modifyKnockback(level, player.getItemInHand(hand), target, damageSource, base)
        } else base
    }
}
