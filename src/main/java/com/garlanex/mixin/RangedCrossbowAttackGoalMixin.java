/*
 * Speeds up RangedCrossbowAttackGoal for monsters with a positive FASTER_ATTACK_SPEED level after
 * each vanilla tick, using the same credit scheme as the bow goal. The goal's counter f_25810_ is
 * cut from delay credit. While m_6117_ is true, the LivingEntity field f_20936_ is cut from charge
 * credit through LivingEntityUseItemAccessor, and each credit gains 0.2 per level per tick.
 */
package com.garlanex.mixin;

import com.garlanex.ModEnchantments;
import com.garlanex.TagEnchantments;

import net.minecraft.world.entity.ai.goal.RangedCrossbowAttackGoal;
import net.minecraft.world.entity.monster.Monster;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RangedCrossbowAttackGoal.class, remap = false)
public abstract class RangedCrossbowAttackGoalMixin {
    @Shadow(remap = false)
    @Final
    private Monster f_25805_;

    @Shadow(remap = false)
    private int f_25810_;

    @Unique
    private double garlaNex$delayCredit;

    @Unique
    private double garlaNex$chargeCredit;

    @Inject(
        method = {
            "tick()V",
            "m_8037_()V"
        },
        at = @At("TAIL"),
        require = 0,
        remap = false
    )
    private void garlaNex$fasterCrossbows(CallbackInfo callback) {
        int level = TagEnchantments.getLevel(this.f_25805_, ModEnchantments.FASTER_ATTACK_SPEED.get());
        if (level <= 0) {
            return;
        }

        // The delay counter is handled before the m_6117_ check, so it still shrinks when the
        // monster is not using an item.
        if (this.f_25810_ > 0) {
            this.garlaNex$delayCredit += level * 0.20D;
            int consumed = (int) this.garlaNex$delayCredit;
            if (consumed > 0) {
                this.f_25810_ = Math.max(0, this.f_25810_ - consumed);
                this.garlaNex$delayCredit -= consumed;
            }
        }

        if (!this.f_25805_.m_6117_()) {
            return;
        }

        this.garlaNex$chargeCredit += level * 0.20D;
        int consumed = (int) this.garlaNex$chargeCredit;
        if (consumed <= 0) {
            return;
        }

        // Charge credit is spent only once a whole tick has built up, and the field is floored at
        // 1 so this code never ends the use itself.
        LivingEntityUseItemAccessor accessor = (LivingEntityUseItemAccessor) this.f_25805_;
        int remaining = accessor.garlaNex$getUseItemRemaining();
        accessor.garlaNex$setUseItemRemaining(Math.max(1, remaining - consumed));
        this.garlaNex$chargeCredit -= consumed;
    }
}
