/*
 * Checks the nature and behaviour enchantments on zombies bound by op, a player at the origin with
 * its m_150110_().f_35937_ flag set. Each test ticks a Scene, then reads each mob's m_5448_ and
 * other entity state. Positions on the x axis are chosen so the entity picked depends on distance
 * and the enchantments present.
 */
package com.garlanex;

import static com.garlanex.ModEnchantments.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AbilityNatureTest {
    private Scene s;
    private ServerPlayer op;

    @BeforeEach
    void setUp() {
        s = new Scene();
        op = s.player("op", 0, 0, 0);
        // With this flag set, op is passed over even when it is nearer than p, as the end of
        // naturesHuntInTheCodesOrder shows.
        op.m_150110_().f_35937_ = true;
    }

    private Zombie mob(double x, Object... enchantments) {
        Zombie z = zombie(x, 0);
        Scene.use(op, Scene.tag("T", enchantments), z);
        return z;
    }

    private Zombie zombie(double x, double z) { return s.spawn(EntityType.f_20501_, x, 0, z); }

    private Villager villager(double x, double y) { return s.spawn(EntityType.f_20492_, x, y, 0); }

    private static void hit(LivingEntity victim, LivingEntity by) {
        victim.m_6469_(victim.m_269291_().m_269333_(by), 1);
    }

    @Test
    void neutralNatureFightsBackItsAttacker() {
        ServerPlayer p = s.player("p", 1, 0, 0);
        Zombie z = mob(0, NEUTRAL_NATURE, 1);
        // After one hit from p, m_5448_ becomes p on the next tick and p's m_21223_ falls to 16.
        // It stays there for 19 ticks and falls by 4 more on the 21st, a 20-tick spacing.
        hit(z, p);
        s.tick(1);
        assertSame(p, z.m_5448_());
        assertEquals(16, p.m_21223_());
        s.tick(19);
        assertEquals(16, p.m_21223_());
        s.tick(1);
        assertEquals(12, p.m_21223_());
    }

    @Test
    void naturesHuntInTheCodesOrder() {
        ServerPlayer p = s.player("p", -30, 0, 0);
        villager(1.5, 0);
        Zombie boss = mob(1, HOSTILE_NATURE, 1, BOSS_NATURE, 1);
        Zombie far = mob(-71, BOSS_NATURE, 1);
        Zombie passive = mob(5, BOSS_NATURE, 1, PASSIVE_NATURE, 1);
        Zombie neutral = mob(6, BOSS_NATURE, 1, NEUTRAL_NATURE, 1);
        passive.m_6710_(p);
        // Precedence after one tick: HOSTILE plus BOSS picks p 31 blocks away over the villager
        // 0.5 away. BOSS alone at -71, 41 blocks from p, picks nothing. PASSIVE or NEUTRAL
        // combined with BOSS leaves m_5448_ null, and PASSIVE even clears p set by hand.
        s.tick(1);
        assertSame(p, boss.m_5448_());
        assertNull(far.m_5448_());
        assertNull(passive.m_5448_());
        assertNull(neutral.m_5448_());
        p.m_6034_(2, 0, 0);
        s.tick(20);
        assertEquals(12, p.m_21223_());

        Zombie hostile = mob(100, HOSTILE_NATURE, 1);
        Turtle baby = s.spawn(EntityType.f_20490_, 100.2, 0, 0);
        baby.m_6863_(true);
        s.spawn(EntityType.f_20490_, 100.4, 0, 0).m_6853_(true);
        Villager v = villager(101.5, 0);
        // The hostile zombie passes over a turtle with only m_6863_ set and one with only m_6853_
        // set. It picks the villager at 1.5, then the golem at 0.6, then the baby turtle at 0.2
        // once it has both flags, and finally p at 0.1 rather than op at 0.05.
        s.tick(1);
        assertSame(v, hostile.m_5448_());
        assertEquals(17, v.m_21223_());
        IronGolem golem = s.spawn(EntityType.f_20460_, 100.6, 0, 0);
        s.tick(1);
        assertSame(golem, hostile.m_5448_());
        baby.m_6853_(true);
        s.tick(1);
        assertSame(baby, hostile.m_5448_());
        op.m_6034_(100.05, 0, 0);
        p.m_6034_(100.1, 0, 0);
        s.tick(1);
        assertSame(p, hostile.m_5448_());
    }

    @Test
    void waterBreathingAndProvocation() {
        Zombie m = mob(0, WATER_BREATHING, 1, PROVOCATION, 1);
        Zombie near = zombie(20, 0), far = zombie(40, 0);
        Villager v = villager(5, 0);
        m.m_20301_(3);
        // After m_20301_(3), one tick leaves m_20146_ at 300. The zombie at 20 picks m, while the
        // one at 40 and the villager at 5 pick nothing.
        s.tick(1);
        assertEquals(300, m.m_20146_());
        assertSame(m, near.m_5448_());
        assertNull(far.m_5448_());
        assertNull(v.m_5448_());
    }

    @Test
    void ambushHidesWhileFightingOrRecentlyHit() {
        Zombie m = mob(0, AMBUSH, 1);
        Villager v = villager(5, 0);
        s.tick(1);
        assertFalse(m.m_20145_());
        m.m_6710_(v);
        s.tick(1);
        assertTrue(m.m_20145_());
        m.m_6710_(null);
        hit(m, v);
        // After the hit, m_20145_ stays true for 121 ticks and turns false on the 122nd.
        s.tick(121);
        assertTrue(m.m_20145_());
        s.tick(1);
        assertFalse(m.m_20145_());
    }

    @Test
    void expandedHostilityChasesTheNearestHostile() {
        Zombie m = mob(0, EXPANDED_HOSTILITY, 1);
        villager(1, 0);
        mob(1.2, PASSIVE_NATURE, 1);
        Zombie c = zombie(1.5, 0), b = zombie(20, 0), out = zombie(30, 30);
        // m first picks the plain zombie at 1.5, skipping the nearer villager and the
        // PASSIVE_NATURE zombie, then picks b at 20 once c is gone. After b's m_146870_, m still
        // reports b rather than the zombie about 42.4 blocks away.
        s.tick(1);
        assertSame(c, m.m_5448_());
        assertEquals(17, c.m_21223_());
        c.m_146870_();
        s.tick(1);
        assertSame(b, m.m_5448_());
        b.m_146870_();
        s.tick(1);
        assertSame(b, m.m_5448_());
    }

    @Test
    void flightFliesTowardItsTarget() {
        Zombie m = mob(0, FLIGHT, 1);
        m.m_6710_(villager(10, 4));
        m.f_19789_ = 5;
        s.tick(1);
        assertTrue(m.m_20068_());
        assertEquals(0, m.f_19789_);
        // The motion points from the origin toward (10, 4.8775, 0), since 1.95 * 0.45 is 0.8775.
        // m_20068_ turns true and f_19789_ is reset from 5 to 0.
        assertEquals(0, m.m_20184_().m_82541_().m_82554_(new Vec3(10, 4 + 1.95 * 0.45, 0).m_82541_()), 1e-6);
    }

    @Test
    void flightFleesARecentAttackerThenLands() {
        Zombie m = mob(0, FLIGHT, 1);
        Villager v = villager(-3, 0);
        hit(m, v);
        s.tick(1);
        assertTrue(m.m_20068_());
        // After a hit from x -3, m moves toward +x and upward with m_146908_ at -90. Once v is 30
        // away, m_20068_ turns false the next tick.
        assertTrue(m.m_20184_().f_82479_ > 0 && m.m_20184_().f_82480_ > 0);
        assertEquals(-90F, m.m_146908_());
        v.m_6034_(-30, 0, 0);
        s.tick(1);
        assertFalse(m.m_20068_());
    }
}
