/*
 * Checks server-side dual-hand combat between a ServerPlayer and zombies with 20 health. It covers
 * which hand attacks and how that hand's weapon damage, wear, stats, crits, sweeps and knockback
 * land. It also checks that each hand's cooldown is kept apart. Each test enables combat through
 * GameTest, picks the attack hand with Hooks.attackHand and charges hands by ticking the server
 * level. The assertions below show an iron sword hitting for 6 and an iron axe for 9.
 */
package mod.openhandslib

import mod.openhandslib.api.OpenHandsLib
import mod.openhandslib.event.AttackHandCompletedEvent
import mod.openhandslib.event.ResolveAttackHandEvent
import mod.openhandslib.hand.AttackHandSelector
import net.minecraft.resources.ResourceLocation
import net.minecraft.stats.Stats
import net.minecraft.world.InteractionHand.MAIN_HAND
import net.minecraft.world.InteractionHand.OFF_HAND
import net.minecraft.world.entity.projectile.LargeFireball
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent
import net.neoforged.neoforge.event.entity.player.PlayerDestroyItemEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CombatTest : GameTest() {
    @Test
    fun `enable conditions turn combat on for the players they hold for, until unregistered`() {
        val first = serverPlayer()
        val second = serverPlayer()
        val otherId = ResourceLocation.fromNamespaceAndPath("test", "other")
        // No condition is registered yet, so no player is active.
        assertFalse(OpenHandsLib.isActive(first))
        enable { it === first }
        OpenHandsLib.registerEnableCondition(otherId) { it === second }
        assertTrue(OpenHandsLib.isActive(first) && OpenHandsLib.isActive(second))
        // Dropping one id removes only its condition; first stays active through the other.
        OpenHandsLib.unregisterEnableCondition(otherId)
        assertTrue(OpenHandsLib.isActive(first))
        assertFalse(OpenHandsLib.isActive(second))
        OpenHandsLib.unregisterEnableCondition(id)
        assertFalse(OpenHandsLib.isActive(first))
    }

    @Test
    fun `listeners choose the attack hand of an active player, an inactive one gets the main hand unasked`() {
        val player = serverPlayer()
        Hooks.attackHand = OFF_HAND
        // For an inactive player the main hand comes back without the event firing, even though
        // Hooks would pick the off hand.
        assertEquals(MAIN_HAND, AttackHandSelector.resolve(player))
        assertTrue(Hooks.events<ResolveAttackHandEvent>().isEmpty())
        enable()
        assertEquals(OFF_HAND, AttackHandSelector.resolve(player))
        assertSame(player, Hooks.events<ResolveAttackHandEvent>().single().player)
    }

    @Test
    fun `Player attack hits with the chosen hand's weapon, wears it, counts the damage and tells listeners`() {
        enable()
        Hooks.attackHand = OFF_HAND
        val player = serverPlayer(Items.IRON_SWORD, Items.IRON_AXE)
        val zombie = zombie()
        ticks(20)
        player.attack(zombie)
        // The axe's 9 damage leaves 20 - 9 = 11.
        assertEquals(11f, zombie.health)
        assertEquals(1, player.offhandItem.damageValue)
        assertEquals(0, player.mainHandItem.damageValue)
        // DAMAGE_DEALT counts tenths, so 9 damage records 90.
        assertEquals(90, player.getStat(Stats.DAMAGE_DEALT))
        assertEquals(0.1f, player.foodData.exhaustionLevel)
        assertSame(zombie, player.lastHurtMob)
        // Only the hand that hit is reset; the main hand stays charged.
        assertEquals(0f, scale(player, OFF_HAND))
        assertEquals(1f, scale(player, MAIN_HAND))
        val completed = Hooks.events<AttackHandCompletedEvent>().single()
        assertEquals(OFF_HAND, completed.handUsed)
        assertTrue(completed.hurtApplied)
    }

    @Test
    fun `a damage multiplier listener scales the weapon damage and adds its bonus`() {
        enable()
        Hooks.damage = { it.damageMultiplier *= 2f; it.bonusDamage += 1f }
        val player = serverPlayer(Items.IRON_SWORD)
        val zombie = zombie()
        ticks(20)
        player.attack(zombie)
        // The sword's 6 doubled plus the bonus 1 is 13, leaving 7.
        assertEquals(20f - (6f * 2f + 1f), zombie.health)
    }

    @Test
    fun `an uncharged hand or a cancelled attack does nothing and leaves the cooldown running`() {
        enable()
        val player = serverPlayer(Items.IRON_SWORD)
        val zombie = zombie()
        ticks(10)
        player.attack(zombie)
        // A half-charged hand's attack does nothing and does not reset it, so the charge reaches 1
        // ten ticks later.
        assertEquals(0.5f, scale(player, MAIN_HAND))
        ticks(10)
        // Cancels the NeoForge attack event for this target, so even a charged hit lands no damage
        // and fires no completion event.
        NeoForge.EVENT_BUS.addListener(AttackEntityEvent::class.java) { if (it.target === zombie) it.isCanceled = true }
        player.attack(zombie)
        assertEquals(20f, zombie.health)
        assertEquals(1f, scale(player, MAIN_HAND))
        assertEquals(0, Hooks.events<AttackHandCompletedEvent>().size)
    }

    @Test
    fun `a falling hit is critical unless a CriticalHitEvent listener says otherwise`() {
        enable()
        val player = serverPlayer(Items.IRON_SWORD).apply { fallDistance = 1f; setOnGround(false) }
        val zombie = zombie()
        ticks(20)
        player.attack(zombie)
        // A critical hit: 6 times 1.5 gives 9.
        assertEquals(20f - 9f, zombie.health)
        Hooks.crit = { it.isCriticalHit = false }
        // A fresh zombie takes the non-critical hit, so 20 - 6 = 14.
        val other = zombie(x = 1.0)
        ticks(20)
        player.attack(other)
        assertEquals(20f - 6f, other.health)
    }

    @Test
    fun `a sword hit on the ground sweeps nearby mobs unless a SweepAttackEvent listener stops it`() {
        enable()
        val player = serverPlayer(Items.IRON_SWORD)
        val target = zombie(z = 1.5)
        val nearby = zombie(x = 1.0, z = 1.5)
        ticks(20)
        player.attack(target)
        // The sweep deals 1 to the nearby zombie. With the sweep stopped, the second hit leaves it
        // at 19.
        assertEquals(19f, nearby.health)
        Hooks.sweep = { it.isSweeping = false }
        ticks(20)
        player.attack(target)
        assertEquals(19f, nearby.health)
    }

    @Test
    fun `a sprinting hit knocks the target away and ends the sprint`() {
        enable()
        val player = serverPlayer(Items.IRON_SWORD).apply { isSprinting = true }
        val zombie = zombie()
        ticks(20)
        player.attack(zombie)
        assertTrue(zombie.deltaMovement.z > 0.0)
        assertFalse(player.isSprinting)
    }

    @Test
    fun `a weapon that breaks on a hit fires the destroy hook for its hand and leaves that hand empty`() {
        enable()
        Hooks.attackHand = OFF_HAND
        val player = serverPlayer(Items.IRON_SWORD, Items.IRON_AXE)
        // One point short of the iron axe's 250 durability, so this hit breaks it.
        player.offhandItem.damageValue = 249
        ticks(20)
        player.attack(zombie())
        assertEquals(OFF_HAND, Hooks.events<PlayerDestroyItemEvent>().single().hand)
        assertTrue(player.offhandItem.isEmpty)
    }

    @Test
    fun `hitting a fireball deflects it, takes the player as owner and resets the hand`() {
        enable()
        val player = serverPlayer(Items.IRON_SWORD)
        val fireball = LargeFireball(server)
        ticks(20)
        player.attack(fireball)
        assertSame(player, fireball.owner)
        // The fireball is not hurt, so the completion event reports hurtApplied false, yet the
        // main hand is still reset.
        assertEquals(0f, scale(player, MAIN_HAND))
        assertFalse(Hooks.events<AttackHandCompletedEvent>().single().hurtApplied)
    }

    @Test
    fun `each hand charges on its own and the vanilla cooldown queries report the resolved hand`() {
        enable()
        Hooks.attackHand = OFF_HAND
        val player = serverPlayer(Items.IRON_SWORD, Items.IRON_AXE)
        ticks(20)
        assertTrue(OpenHandsLib.isHandFullyCharged(player, OFF_HAND))
        player.attack(zombie())
        ticks(11)
        // The axe's delay is 20 / 0.9, about 22.2 ticks, so 11 ticks give about 0.495. The vanilla
        // query reports the off hand because it is the resolved hand.
        assertEquals(11f / (20f / 0.9f), player.getAttackStrengthScale(0f), 1e-5f)
        assertEquals(20f / 0.9f, player.currentItemAttackStrengthDelay, 1e-4f)
        Hooks.attackHand = MAIN_HAND
        assertEquals(1f, player.getAttackStrengthScale(0f))
        // With the main hand resolved, the same queries switch to the sword: charged, with a delay
        // of 12.5 ticks (20 / 1.6).
        assertEquals(12.5f, player.currentItemAttackStrengthDelay, 1e-4f)
        assertEquals(9f, OpenHandsLib.attackDamageFromStack(player, OFF_HAND))
        // The stack overload gives the pickaxe's damage, 4, whatever the player holds.
        assertEquals(4.0, OpenHandsLib.attackDamageFromStack(player, ItemStack(Items.IRON_PICKAXE)), 1e-9)
    }

    @Test
    fun `resetAttackStrengthTicker resets the main hand, except right after an entity attack`() {
        enable()
        Hooks.attackHand = OFF_HAND
        val player = serverPlayer(Items.IRON_SWORD, Items.IRON_AXE)
        ticks(20)
        // No entity attack came first, so the main hand is reset.
        player.resetAttackStrengthTicker()
        assertEquals(0f, scale(player, MAIN_HAND))
        ticks(20)
        player.attack(zombie())
        // Right after an entity attack the reset leaves the main hand alone; the off hand did the
        // hitting.
        player.resetAttackStrengthTicker()
        assertEquals(1f, scale(player, MAIN_HAND))
    }

    @Test
    fun `a delay multiplier changes the delay a hand gets at its next reset, until unregistered`() {
        enable()
        // Halving the off hand's delay gives about 11.1 ticks, so 12 ticks charge it fully.
        OpenHandsLib.registerAttackDelayMultiplier(id) { _, hand, _ -> if (hand == OFF_HAND) 0.5f else 1f }
        Hooks.attackHand = OFF_HAND
        val player = serverPlayer(Items.IRON_SWORD, Items.IRON_AXE)
        val zombie = zombie()
        ticks(20)
        player.attack(zombie)
        ticks(12)
        assertEquals(1f, scale(player, OFF_HAND))
        OpenHandsLib.unregisterAttackDelayMultiplier(id)
        // This reset takes the plain axe delay again, so 12 ticks give 12 / 22.2, about 0.54.
        player.attack(zombie)
        ticks(12)
        assertEquals(12f / (20f / 0.9f), scale(player, OFF_HAND), 1e-5f)
    }

    @Test
    fun `the recent attack names its hand and weapon for two ticks, then the main hand's weapon stands`() {
        enable()
        Hooks.attackHand = OFF_HAND
        val player = serverPlayer(Items.IRON_SWORD, Items.IRON_AXE)
        ticks(20)
        player.attack(zombie())
        assertEquals(OFF_HAND, OpenHandsLib.recentAttackHand(player))
        assertSame(player.offhandItem, OpenHandsLib.weaponForRecentAttack(player))
        assertSame(player.offhandItem, OpenHandsLib.resolveAttackerWeapon(player))
        // Two ticks after the hit, the off hand and its axe are still reported. Three ticks clear
        // them, and resolveAttackerWeapon falls back to the main hand's item.
        ticks(3)
        assertNull(OpenHandsLib.recentAttackHand(player))
        assertTrue(OpenHandsLib.weaponForRecentAttack(player).isEmpty)
        assertSame(player.mainHandItem, OpenHandsLib.resolveAttackerWeapon(player))
    }

    @Test
    fun `a hit with the other hand lands through the hurt cooldown, the same hand again is refused`() {
        enable()
        // A quarter of the sword's 12.5 ticks is 3.125, so four ticks recharge the main hand.
        OpenHandsLib.registerAttackDelayMultiplier(id) { _, _, _ -> 0.25f }
        val player = serverPlayer(Items.IRON_SWORD, Items.IRON_AXE)
        val first = zombie()
        val second = zombie(x = 1.0)
        ticks(20)
        player.attack(first)
        Hooks.attackHand = OFF_HAND
        // The off hand hits the same zombie at once and still lands: 20 - 6 - 9 = 5.
        player.attack(first)
        assertEquals(20f - 6f - 9f, first.health)
        Hooks.attackHand = MAIN_HAND
        player.attack(second)
        ticks(4)
        player.attack(second)
        // Of the two main-hand attacks on second, only one 6-damage hit counts, leaving 14.
        assertEquals(14f, second.health)
        assertEquals(0f, scale(player, MAIN_HAND))
    }
}
