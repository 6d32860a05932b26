/*
 * Fires small fireballs from tagged mobs at their targets on the server. Each living tick of a Mob
 * must pass a sampling check, a check that its persistent data holds TagEnchantments.DATA_KEY, and
 * a positive DRAGON_BREATH level. The target must then pass the m_6084_, distance and m_142582_
 * checks, and a cooldown stored under "GarlaNexNextDragonBreath" must have run out before
 * faceAndFire turns the mob and spawns the fireball.
 */
package com.garlanex;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DragonBreathEvents {
    private DragonBreathEvents() {
    }

    @SubscribeEvent
    public static void tickDragonBreath(LivingEvent.LivingTickEvent event) {
        // Only checked every fifth tick, staggered per entity id
        if (!(event.getEntity() instanceof Mob mob) || !(mob.m_9236_() instanceof ServerLevel level) || (mob.f_19797_ + mob.m_19879_()) % 5 != 0
                || !mob.getPersistentData().m_128425_(TagEnchantments.DATA_KEY, 10) || TagEnchantments.getLevel(mob, ModEnchantments.DRAGON_BREATH.get()) <= 0) {
            return;
        }

        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_() || mob.m_20280_(target) > 100.0D || !mob.m_142582_(target)) {
            return;
        }

        long now = level.m_46467_();
        if (now < mob.getPersistentData().m_128454_("GarlaNexNextDragonBreath")) {
            return;
        }
        faceAndFire(level, mob, target);
        // Set only after a shot, so the next one comes no sooner than 50 past the m_46467_ value
        // read above.
        mob.getPersistentData().m_128356_("GarlaNexNextDragonBreath", now + 50L);
    }

    private static void faceAndFire(ServerLevel level, Mob mob, LivingEntity target) {
        double dx = target.m_20185_() - mob.m_20185_();
        double dy = target.m_20186_() + target.m_20206_() * 0.55D - mob.m_20188_();
        double dz = target.m_20189_() - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Yaw is the atan2 heading in degrees less 90: with dx 0 and dz positive, atan2 gives 90
        // and yaw 0. Pitch is negated, so a target as far above as it is away horizontally gives
        // pitch -45.
        float yaw = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F;
        float pitch = (float) -(Math.atan2(dy, horizontal) * 180.0D / Math.PI);
        mob.m_21563_().m_24960_(target, 180.0F, 180.0F);
        mob.m_146922_(yaw);
        mob.m_5616_(yaw);
        mob.m_146926_(pitch);

        Vec3 dir = new Vec3(dx, dy, dz).m_82541_();
        var fireball = new SmallFireball(level, mob, dir.f_82479_, dir.f_82480_, dir.f_82481_);
        fireball.m_6034_(mob.m_20185_() + dir.f_82479_ * 0.9D, mob.m_20188_() - 0.25D + dir.f_82480_ * 0.35D,
                mob.m_20189_() + dir.f_82481_ * 0.9D);
        fireball.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 1.0F, 0.0F);
        level.m_7967_(fireball);
    }
}
