/*
 * Binds SELF_DESTRUCT, INVULNERABLE, SHADOW_CLONE and DRAGON_BREATH tags to a zombie at the
 * origin, ticks a fresh Scene, and checks the fuse value, recorded sounds and explosions, extra
 * Mob entities and SmallFireball counts. Between ticks the tests move player p along the x axis
 * and place or remove stone between p and the mob. Distance and that block are the only inputs
 * that change.
 */
package com.garlanex;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AbilityEffectsTest {
    Scene s;
    ServerPlayer p;

    @BeforeEach
    void setUp() {
        s = new Scene();
        p = s.player("Alex", 2, 0, 0);
    }

    /**
     * Pairs every enchantment with level 1, so (A, B) becomes [A, 1, B, 1]. Binding happens before
     * m_6710_(p), so each mob starts its first tick with p already set.
     */
    Mob mob(RegistryObject<?>... enchantments) {
        Object[] pairs = new Object[enchantments.length * 2];
        for (int i = 0; i < enchantments.length; i++) { pairs[2 * i] = enchantments[i]; pairs[2 * i + 1] = 1; }
        Mob mob = s.spawn(EntityType.f_20501_, 0, 0, 0);
        Scene.use(p, Scene.tag("Bob", pairs), mob);
        mob.m_6710_(p);
        return mob;
    }

    int fuse(Mob mob) { return mob.getPersistentData().m_128451_("GarlaNexSelfDestructFuse"); }

    void stone(int x, boolean on) {
        // Puts Blocks.f_50069_ or Blocks.f_50016_ at (x, 1, 0). Tests call it with true and later
        // false at the same x, to add and then remove a stone between the mob at 0 and p.
        s.level.m_46597_(new BlockPos(x, 1, 0), (on ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_());
    }

    <T> long count(Class<T> type) { return s.level.m_8583_().stream().filter(type::isInstance).count(); }

    @Test
    void selfDestructLightsGrowsAndExplodes() {
        Mob mob = mob(ModEnchantments.SELF_DESTRUCT);
        s.tick(1);
        assertEquals(1, fuse(mob));
        Level.PlayedSound sound = s.level.sounds.get(0);
        assertSame(SoundEvents.f_11837_, sound.sound());
        assertSame(mob, sound.source());
        p.m_6034_(6.5, 0, 0);
        // The fuse lights on the first tick and passes 28 more ticks at 6.5 without an explosion.
        // It explodes on the next tick, 30 ticks after mob() returned.
        s.tick(28);
        assertTrue(s.level.explosions.isEmpty());
        s.tick(1);
        assertEquals(Level.ExplosionInteraction.MOB, s.level.explosions.get(0).interaction);
        assertSame(mob, s.level.explosions.get(0).source);
        assertTrue(mob.m_213877_());
        assertFalse(s.level.m_8583_().contains(mob));
    }

    @Test
    void fuseNeedsCloseVisibleTargetAndDecays() {
        Mob mob = mob(ModEnchantments.SELF_DESTRUCT);
        // Trace: the fuse stays 0 with p at 3.5 or behind stone at 1. Lit at x 2, it grows to 5 at
        // 6.5. It loses 1 per tick at 7.5 (5 to 3) and at 6.5 behind stone at 3 (3 to 2). It stops
        // at 0 instead of reaching -3, and stays 0 at 6.5 once the stone is gone.
        p.m_6034_(3.5, 0, 0);
        s.tick(3);
        assertEquals(0, fuse(mob));
        p.m_6034_(2, 0, 0);
        stone(1, true);
        s.tick(3);
        assertEquals(0, fuse(mob));
        stone(1, false);
        s.tick(1);
        p.m_6034_(6.5, 0, 0);
        s.tick(4);
        assertEquals(5, fuse(mob));
        p.m_6034_(7.5, 0, 0);
        s.tick(2);
        assertEquals(3, fuse(mob));
        p.m_6034_(6.5, 0, 0);
        stone(3, true);
        s.tick(1);
        assertEquals(2, fuse(mob));
        s.tick(5);
        assertEquals(0, fuse(mob));
        stone(3, false);
        s.tick(3);
        assertEquals(0, fuse(mob));
    }

    @Test
    void invulnerableMobSurvivesAndWaits100Ticks() {
        Mob mob = mob(ModEnchantments.SELF_DESTRUCT, ModEnchantments.INVULNERABLE);
        s.tick(1);
        p.m_6034_(6.5, 0, 0);
        s.tick(29);
        // The invulnerable mob still makes one explosion on tick 30, keeps m_6084_ true, and has
        // its fuse back at 0. With p at 2, 99 ticks keep the fuse at 0 and the 100th relights it
        // with a second sound.
        assertEquals(1, s.level.explosions.size());
        assertTrue(mob.m_6084_());
        assertEquals(0, fuse(mob));
        p.m_6034_(2, 0, 0);
        s.tick(99);
        assertEquals(0, fuse(mob));
        s.tick(1);
        assertEquals(1, fuse(mob));
        assertEquals(2, s.level.sounds.size());
    }

    @Test
    void shadowCloneMakesTwoTaggedClones() {
        Mob mob = mob(ModEnchantments.SHADOW_CLONE, ModEnchantments.MORE_DAMAGE);
        s.tick(1);
        var clones = s.level.m_8583_().stream().filter(e -> e instanceof Mob && e != mob).map(e -> (Mob) e).toList();
        assertEquals(2, clones.size());
        CompoundTag tag = mob.getPersistentData().m_128469_("GarlaNexItem");
        double[] xs = new double[2];
        // Each clone copies the source's GarlaNexItem compound but has its own m_20148_, sits at y
        // 0 and z 0, and returns p from m_5448_. Their x values sum to 0 with magnitude 1.5, which
        // puts one at -1.5 and the other at 1.5.
        for (int i = 0; i < 2; i++) {
            Mob clone = clones.get(i);
            assertEquals(tag, clone.getPersistentData().m_128469_("GarlaNexItem"));
            assertNotEquals(mob.m_20148_(), clone.m_20148_());
            assertEquals(new Vec3(clone.m_20185_(), 0, 0), clone.m_20182_());
            assertSame(p, clone.m_5448_());
            xs[i] = clone.m_20185_();
        }
        assertNotEquals(clones.get(0).m_20148_(), clones.get(1).m_20148_());
        assertEquals(0, xs[0] + xs[1], 1e-9);
        assertEquals(1.5, Math.abs(xs[0]), 1e-9);
    }

    void keep(int ticks, long mobs) {
        for (int i = 0; i < ticks; i++) {
            s.tick(1);
            assertEquals(mobs, count(Mob.class));
        }
    }

    @Test
    void clonesNeedTargetExpireAndNeverClone() {
        Mob mob = mob(ModEnchantments.SHADOW_CLONE);
        // Trace: no clones appear while m_6710_(null) holds. After m_6710_(p) there are 3 mobs for
        // the cloning tick and 239 more, 1 from the 240th tick, and 3 again 600 ticks after the
        // first cloning. The count staying at 3 shows clones do not clone even without the
        // cooldown key.
        mob.m_6710_(null);
        keep(3, 1);
        mob.m_6710_(p);
        s.tick(1);
        // the clones carry the source's cooldown; drop it so only the clone rule stops them
        s.level.m_8583_().stream().filter(e -> e != mob).forEach(e -> e.getPersistentData().m_128473_("GarlaNexNextShadowClone"));
        keep(239, 3);
        keep(360, 1);
        keep(1, 3);
    }

    /**
     * Ticks up to 5 times and returns the last entity of m_8583_() on the tick the SmallFireball
     * count rises, so the new fireball must be appended last. Null means no fireball appeared.
     */
    SmallFireball fire() {
        long before = count(SmallFireball.class);
        for (int i = 0; i < 5; i++) {
            s.tick(1);
            if (count(SmallFireball.class) > before) {
                return (SmallFireball) s.level.m_8583_().get(s.level.m_8583_().size() - 1);
            }
        }
        return null;
    }

    @Test
    void dragonBreathFacesAndShoots() {
        // p goes to (4, 0, 3) before binding, so the horizontal offset is a 3-4-5 triangle and the
        // expected yaw atan2(-4, 3) is about -53.13 degrees.
        p.m_6034_(4, 0, 3);
        Mob mob = mob(ModEnchantments.DRAGON_BREATH);
        SmallFireball ball = fire();
        assertNotNull(ball);
        // The shot tick falls where f_19797_ - 1 + m_19879_ is a multiple of 5.
        assertEquals(0, (mob.f_19797_ - 1 + mob.m_19879_()) % 5);
        Vec3 dir = new Vec3(4, p.m_20206_() * 0.55 - mob.m_20188_(), 3).m_82541_();
        assertEquals(Math.toDegrees(Math.atan2(-4, 3)), mob.m_146908_(), 1e-3);
        assertEquals(mob.m_146908_(), mob.m_6080_());
        assertEquals(-Math.toDegrees(Math.asin(dir.f_82480_)), mob.m_146909_(), 1e-3);
        assertEquals(p.m_146892_(), mob.m_21563_().getWanted());
        assertSame(mob, ball.m_19749_());
        // The ball starts 0.9 blocks from the origin along the unit aim vector, and its m_20184_
        // equals that vector.
        assertEquals(0.9 * dir.f_82479_, ball.m_20185_(), 1e-9);
        assertEquals(0.9 * dir.f_82481_, ball.m_20189_(), 1e-9);
        assertEquals(0, ball.m_20184_().m_82546_(dir).m_82553_(), 1e-9);
    }

    @Test
    void dragonBreathCooldownRangeAndSight() {
        mob(ModEnchantments.DRAGON_BREATH);
        fire();
        s.tick(49);
        assertEquals(1, count(SmallFireball.class));
        s.tick(1);
        assertEquals(2, count(SmallFireball.class));
        // After the 50-tick gap checked above, no shot comes in 60 ticks at 10.1, nor at 5 behind
        // stone at 2. At exactly 10, fire() sees a shot within 5 ticks.
        p.m_6034_(10.1, 0, 0);
        s.tick(60);
        assertEquals(2, count(SmallFireball.class));
        p.m_6034_(5, 0, 0);
        stone(2, true);
        s.tick(60);
        assertEquals(2, count(SmallFireball.class));
        stone(2, false);
        p.m_6034_(10, 0, 0);
        assertNotNull(fire());
    }
}
