// Stand-in for Minecraft: draw the bow, release it at full draw, wait the attack interval, draw again.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedBowAttackGoal<T extends Mob & RangedAttackMob> extends Goal {
    private final T f_25782_;
    private final double speed;
    private final int attackIntervalMin;
    private final float attackRadius;
    private int f_25786_ = -1;

    public RangedBowAttackGoal(T mob, double speed, int attackIntervalMin, float attackRadius) {
        this.f_25782_ = mob;
        this.speed = speed;
        this.attackIntervalMin = attackIntervalMin;
        this.attackRadius = attackRadius;
    }

    /**
     * The game also needs the mob to hold a bow.
     */
    @Override public boolean m_8036_() {
        LivingEntity target = f_25782_.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override public void m_8041_() {
        f_25786_ = -1;
        if (f_25782_.m_6117_()) f_25782_.m_5810_();
    }

    @Override public void m_8037_() {
        LivingEntity target = f_25782_.m_5448_();
        if (target == null) return;
        boolean visible = f_25782_.m_142582_(target);
        // The game strafes around a target in range; here it just stops.
        if (visible && f_25782_.m_20280_(target) <= attackRadius * attackRadius) f_25782_.m_21573_().m_26573_();
        else f_25782_.m_21573_().m_5624_(target, speed);
        f_25782_.m_21563_().m_24960_(target, 30.0F, 30.0F);
        if (f_25782_.m_6117_()) {
            int drawn = f_25782_.m_21252_();
            if (visible && drawn >= 20) {
                f_25782_.m_5810_();
                f_25782_.m_6504_(target, power(drawn));
                f_25786_ = attackIntervalMin;
            }
        } else if (--f_25786_ <= 0) {
            // The game draws with whichever hand holds the bow.
            f_25782_.m_6672_(InteractionHand.MAIN_HAND);
        }
    }

    /** The bow's power for the ticks it was drawn (the game's BowItem.getPowerForTime). */
    private static float power(int ticks) {
        float f = ticks / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    public int getAttackTime() { return f_25786_; }
}
