// Stand-in for Minecraft: keep at range and fire at the target when the attack timer runs out.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    private final RangedAttackMob rangedMob;
    private final Mob f_25757_;
    private final double speed;
    private final int attackIntervalMin, attackIntervalMax;
    private final float attackRadius;
    private int f_25760_ = -1;

    public RangedAttackGoal(RangedAttackMob mob, double speed, int attackIntervalMin, int attackIntervalMax, float attackRadius) {
        if (!(mob instanceof Mob)) throw new IllegalArgumentException("RangedAttackGoal requires a Mob that implements RangedAttackMob");
        this.rangedMob = mob;
        this.f_25757_ = (Mob) mob;
        this.speed = speed;
        this.attackIntervalMin = attackIntervalMin;
        this.attackIntervalMax = attackIntervalMax;
        this.attackRadius = attackRadius;
    }

    @Override public boolean m_8036_() {
        LivingEntity target = f_25757_.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override public void m_8041_() { f_25760_ = -1; }

    @Override public void m_8037_() {
        LivingEntity target = f_25757_.m_5448_();
        if (target == null) return;
        double distance = f_25757_.m_20280_(target);
        boolean visible = f_25757_.m_142582_(target);
        // The game stops walking only after 5 ticks of sight; one visible tick suffices here.
        if (visible && distance <= attackRadius * attackRadius) f_25757_.m_21573_().m_26573_();
        else f_25757_.m_21573_().m_5624_(target, speed);
        f_25757_.m_21563_().m_24960_(target, 30.0F, 30.0F);
        float scale = (float) Math.sqrt(distance) / attackRadius;
        if (f_25760_ < 0) {
            f_25760_ = interval(scale);
        } else if (f_25760_ > 0) {
            f_25760_--;
        }
        // At zero an unseen target holds the timer here; in the game it runs on and resets.
        if (f_25760_ == 0 && visible) {
            rangedMob.m_6504_(target, Math.max(0.1F, Math.min(1.0F, scale)));
            f_25760_ = interval(scale);
        }
    }

    private int interval(float scale) {
        return (int) Math.floor(scale * (attackIntervalMax - attackIntervalMin) + attackIntervalMin);
    }

    public int getAttackTime() { return f_25760_; }
}
