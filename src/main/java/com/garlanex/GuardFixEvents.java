/*
 * Keeps mobs that carry the GUARD enchantment tied to a home point stored in their persistent
 * data. Interacting with such a mob on the server resets that point to where the mob stands, and a
 * mob with no point yet gets one on its first checked tick. Every fifth tick per mob, the mob
 * loses targets that stray too far from home and is pulled back when it strays itself. Mobs whose
 * data holds the owner key are not held by the tick handler.
 */
package com.garlanex;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class GuardFixEvents {
    private static final String OWNER = "GarlaNexTameOwner";
    private static final String HOME_X = "GarlaNexGuardX";
    private static final String HOME_Y = "GarlaNexGuardY";
    private static final String HOME_Z = "GarlaNexGuardZ";
    private static final String HOME_SET = "GarlaNexGuardAnchorSet";
    /**
     * Indexed by guard level minus one, so level 1 gives 32 and level 5 or higher clamps to 8.
     */
    private static final int[] RADII = {32, 26, 20, 14, 8};

    private GuardFixEvents() {
    }

    /**
     * Highest priority and receiveCanceled mean the home is still moved when another handler
     * cancels the interaction.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void captureAnchor(PlayerInteractEvent.EntityInteract event) {
        Entity target = event.getTarget();
        if (event.getLevel().f_46443_ || !(target instanceof Mob mob)) {
            return;
        }
        if (guardLevel(mob) > 0) {
            setHome(mob);
        }
    }

    @SubscribeEvent
    public static void enforceGuard(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || mob.m_9236_().f_46443_) {
            return;
        }
        // Adding the mob's id staggers mobs, so each one runs the rest only on one tick in five.
        if (Math.floorMod(mob.f_19797_ + mob.m_19879_(), 5) != 0) {
            return;
        }
        int level = guardLevel(mob);
        if (level <= 0 || mob.getPersistentData().m_128403_(OWNER)) {
            return;
        }
        if (!(mob.m_9236_() instanceof ServerLevel serverLevel)) return;
        CompoundTag tag = mob.getPersistentData();
        // The home is set lazily here because a mob may gain the enchantment without any
        // interaction.
        if (!tag.m_128471_(HOME_SET)) {
            setHome(mob);
        }

        BlockPos home = new BlockPos(tag.m_128451_(HOME_X), tag.m_128451_(HOME_Y), tag.m_128451_(HOME_Z));
        // At level 3 the radius is 20 and chase is 19, so distances are compared with 361, as the
        // checks below square chase.
        double radius = RADII[Math.min(level, RADII.length) - 1];
        double chase = Math.max(2.0D, radius - 1.0D);
        double distance = mob.m_20275_(home.m_123341_() + 0.5D, home.m_123342_(), home.m_123343_() + 0.5D);

        LivingEntity target = mob.m_5448_();
        if (target != null) {
            double targetDistance = target.m_20275_(home.m_123341_() + 0.5D, home.m_123342_(), home.m_123343_() + 0.5D);
            // A target is dropped if m_6084_ is false or if it stands beyond chase from home, even
            // while the mob itself is inside.
            if (!target.m_6084_() || targetDistance > chase * chase) {
                mob.m_6710_(null);
            }
        }

        if (distance > chase * chase) {
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
            // Pathing at speed 1.15 is only the fallback when no teleport spot is found.
            if (!teleportNearHome(serverLevel, mob, home)) {
                mob.m_21573_().m_26519_(home.m_123341_() + 0.5D, home.m_123342_(), home.m_123343_() + 0.5D, 1.15D);
            }
            return;
        }

        // The restriction radius is rounded up so it never falls below the radius.
        mob.m_21446_(home, (int) Math.ceil(radius));
    }

    private static int guardLevel(LivingEntity living) {
        return TagEnchantments.getLevel(living, ModEnchantments.GUARD.get());
    }

    private static void setHome(Mob mob) {
        BlockPos pos = mob.m_20183_();
        CompoundTag tag = mob.getPersistentData();
        tag.m_128405_(HOME_X, pos.m_123341_());
        tag.m_128405_(HOME_Y, pos.m_123342_());
        tag.m_128405_(HOME_Z, pos.m_123343_());
        tag.m_128379_(HOME_SET, true);
    }

    private static boolean teleportNearHome(ServerLevel level, Mob mob, BlockPos home) {
        // Up to 45 spots are tried: heights in the order 0, +1, -1, +2, -2, each over the centre
        // and then eight columns two blocks out.
        int[][] columns = {{0, 0}, {-2, 0}, {2, 0}, {0, -2}, {0, 2}, {-2, -2}, {2, -2}, {-2, 2}, {2, 2}};
        for (int yOffset : new int[]{0, 1, -1, 2, -2}) {
            for (int[] column : columns) {
                double x = home.m_123341_() + column[0] + 0.5D;
                double y = home.m_123342_() + yOffset;
                double z = home.m_123343_() + column[1] + 0.5D;
                BlockPos target = BlockPos.m_274561_(x, y, z);
                if (!level.m_46805_(target)) {
                    continue;
                }
                // Moves the mob's current box to the candidate spot so the collision check tests
                // it there.
                AABB box = mob.m_20191_().m_82386_(x - mob.m_20185_(), y - mob.m_20186_(), z - mob.m_20189_());
                if (!level.m_8055_(target.m_7495_()).m_60795_()
                        && level.m_45756_(mob, box)
                        && mob.m_20984_(x, y, z, false)) {
                    mob.m_21573_().m_26573_();
                    return true;
                }
            }
        }
        return false;
    }
}
