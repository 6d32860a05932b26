// Stand-in for Minecraft: charge the crossbow, hold it charged for a delay, fire, charge again.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.ItemStack;

public class RangedCrossbowAttackGoal<T extends Monster & RangedAttackMob & CrossbowAttackMob> extends Goal {
    public enum CrossbowState { UNCHARGED, CHARGING, CHARGED }

    private final T f_25805_;
    private final double speed;
    private final float attackRadius;
    private CrossbowState state = CrossbowState.UNCHARGED;
    private int f_25810_;

    public RangedCrossbowAttackGoal(T mob, double speed, float attackRadius) {
        this.f_25805_ = mob;
        this.speed = speed;
        this.attackRadius = attackRadius;
    }

    /**
     * The game also requires the mob to hold a crossbow.
     */
    @Override public boolean m_8036_() {
        LivingEntity target = f_25805_.m_5448_();
        return target != null && target.m_6084_();
    }

    /**
     * The game also unloads the crossbow and clears the charging flag.
     */
    @Override public void m_8041_() {
        if (f_25805_.m_6117_()) f_25805_.m_5810_();
        if (state == CrossbowState.CHARGING) state = CrossbowState.UNCHARGED;
    }

    @Override public void m_8037_() {
        LivingEntity target = f_25805_.m_5448_();
        if (target == null) return;
        boolean visible = f_25805_.m_142582_(target);
        if (visible && f_25805_.m_20280_(target) <= attackRadius * attackRadius) f_25805_.m_21573_().m_26573_();
        else f_25805_.m_21573_().m_5624_(target, speed);
        f_25805_.m_21563_().m_24960_(target, 30.0F, 30.0F);
        switch (state) {
            case UNCHARGED -> {
                f_25805_.m_6672_(InteractionHand.MAIN_HAND);
                state = CrossbowState.CHARGING;
            }
            case CHARGING -> {
                if (!f_25805_.m_6117_()) {
                    state = CrossbowState.UNCHARGED;
                    return;
                }
                // The game's crossbow use lasts its charge duration plus 3 ticks; charged at the charge duration.
                ItemStack crossbow = f_25805_.m_21211_();
                if (f_25805_.m_21252_() >= crossbow.m_41720_().m_8105_(crossbow) - 3) {
                    // The game releases the item to load the crossbow and clears the charging
                    // flag; this stub just stops using it.
                    f_25805_.m_5810_();
                    state = CrossbowState.CHARGED;
                    f_25810_ = 20 + f_25805_.m_217043_().m_188503_(20);
                }
            }
            case CHARGED -> {
                if (--f_25810_ <= 0 && visible) {
                    f_25805_.m_6504_(target, 1.0F);
                    state = CrossbowState.UNCHARGED;
                }
            }
        }
    }

}
