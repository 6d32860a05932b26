// Stand-in for Minecraft: walk to the target and hit it once every attack interval.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob f_25540_;
    private final double speed;
    private final boolean followEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
        this.f_25540_ = mob;
        this.speed = speed;
        this.followEvenIfNotSeen = followEvenIfNotSeen;
    }

    @Override public boolean m_8036_() {
        LivingEntity target = f_25540_.m_5448_();
        return target != null && target.m_6084_();
    }

    /**
     * The game ends a goal that does not follow unseen targets when its path is done, not on lost
     * sight.
     */
    @Override public boolean m_8045_() {
        return m_8036_() && (followEvenIfNotSeen || f_25540_.m_142582_(f_25540_.m_5448_()));
    }

    @Override public void m_8056_() {
        f_25540_.m_21573_().m_5624_(f_25540_.m_5448_(), speed);
        ticksUntilNextAttack = 0;
    }

    @Override public void m_8041_() { f_25540_.m_21573_().m_26573_(); }

    @Override public void m_8037_() {
        LivingEntity target = f_25540_.m_5448_();
        if (target == null) return;
        f_25540_.m_21563_().m_24960_(target, 30.0F, 30.0F);
        f_25540_.m_21573_().m_5624_(target, speed);
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        double reach = f_25540_.m_20205_() * 2.0F * f_25540_.m_20205_() * 2.0F + target.m_20205_();
        if (ticksUntilNextAttack <= 0 && f_25540_.m_20280_(target) <= reach) {
            ticksUntilNextAttack = m_25566_();
            // The game also swings the main hand before the hit.
            f_25540_.m_7327_(target);
        }
    }

    protected int m_25566_() { return 20; }

    public int getTicksUntilNextAttack() { return ticksUntilNextAttack; }
}
