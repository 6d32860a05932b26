/*
 * Checks the guard anchor taken from the cancelled GUARD tag click on a zombie at (0.5, 0, 0.5).
 * An untamed guard paths back to that point, stays there, and drops a distant m_6710_ value. A
 * guard that also has TAME is not moved or restricted.
 */
package com.garlanex;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GuardTest {
    static final Vec3 HOME = new Vec3(0.5, 0, 0.5);
    Scene s;
    ServerPlayer p;

    @BeforeEach
    void setUp() {
        s = new Scene();
        p = s.player("P", 0, 0, 20);
    }

    void stone() {
        s.level.m_46597_(new BlockPos(0, -1, 0), Blocks.f_50069_.m_49966_());
    }

    Zombie guard(Object... e) {
        Zombie z = s.spawn(EntityType.f_20501_, 0.5, 0, 0.5);
        assertTrue(Scene.use(p, Scene.tag("G", e), z).isCanceled());
        return z;
    }

    @Test
    void anchorFromCancelledClickPullsBackAndRestricts() {
        Zombie z = guard(ModEnchantments.GUARD, 5);
        z.m_6034_(20.5, 0, 0.5);
        s.tick(5);
        // Without a block under the zombie, the path is set to HOME at 1.15 but the position does
        // not change. With stone at (0, -1, 0), it reaches HOME in 5 ticks.
        assertEquals(new Vec3(20.5, 0, 0.5), z.m_20182_());
        assertEquals(HOME, z.m_21573_().getDestination());
        assertEquals(1.15, z.m_21573_().getSpeed());

        stone();
        s.tick(5);
        assertEquals(HOME, z.m_20182_());
        assertNull(z.m_21573_().getDestination());
        z.m_6710_(p);
        s.tick(5);
        assertNull(z.m_5448_());
        // GUARD 5 yields a restriction around block (0, 0, 0) with m_21535_ of 8, and p 20 blocks
        // out is dropped as m_5448_.
        assertTrue(z.m_21536_());
        assertEquals(new BlockPos(0, 0, 0), z.m_21447_());
        assertEquals(8, z.m_21535_());
    }

    @Test
    void tamedGuardIsLeftToCompanionCode() {
        Zombie z = guard(ModEnchantments.TAME, 1, ModEnchantments.GUARD, 5);
        stone();
        z.m_6034_(15.5, 0, 0.5);
        p.m_6034_(15.5, 0, 4.5);
        s.tick(10);
        // Despite the stone and 10 ticks, the tamed guard stays at x 15.5 and m_21536_ stays
        // false.
        assertEquals(new Vec3(15.5, 0, 0.5), z.m_20182_());
        assertFalse(z.m_21536_());
    }
}
