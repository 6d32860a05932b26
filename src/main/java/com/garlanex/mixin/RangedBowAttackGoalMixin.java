/*
 * Speeds up RangedBowAttackGoal for mobs with a positive FASTER_ATTACK_SPEED level by trimming two
 * timers after each vanilla tick. One is the goal's own counter f_25786_. The other, while the
 * mob's m_6117_ is true, is the LivingEntity field f_20936_, reached through
 * LivingEntityUseItemAccessor. Each timer has its own fractional credit that gains 0.2 per level
 * per tick and is spent in whole ticks, so the two never share progress.
 */
package com.garlanex.mixin;

import com.garlanex.ModEnchantments;
import com.garlanex.TagEnchantments;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RangedBowAttackGoal.class, remap = false)
public abstract class RangedBowAttackGoalMixin {
    @Shadow(remap = false)
    @Final
    private Mob f_25782_;

    @Shadow(remap = false)
    private int f_25786_;

    @Unique
    private double garlaNex$cooldownCredit;

    @Unique
    private double garlaNex$drawCredit;

    @Inject(
        method = {
            "tick()V",
            "m_8037_()V"
        },
        at = @At("TAIL"),
        require = 0,
        remap = false
    )
    private void garlaNex$fasterBows(CallbackInfo callback) {
        int level = TagEnchantments.getLevel(this.f_25782_, ModEnchantments.FASTER_ATTACK_SPEED.get());
        if (level <= 0) {
            return;
        }

        // Cooldown credit grows only while the counter is positive. At level 2 it gains 0.4 a
        // tick, so about two extra ticks come off for every five.
        if (this.f_25786_ > 0) {
            this.garlaNex$cooldownCredit += level * 0.20D;
            int consumed = (int) this.garlaNex$cooldownCredit;
            if (consumed > 0) {
                this.f_25786_ = Math.max(0, this.f_25786_ - consumed);
                this.garlaNex$cooldownCredit -= consumed;
            }
        }

        this.garlaNex$accelerateItemUse(this.f_25782_, level);
    }

    @Unique
    private void garlaNex$accelerateItemUse(Mob mob, int level) {
        // Draw credit builds only while m_6117_ is true, so none piles up between uses.
        if (!mob.m_6117_()) {
            return;
        }

        this.garlaNex$drawCredit += level * 0.20D;
        int consumed = (int) this.garlaNex$drawCredit;
        if (consumed <= 0) {
            return;
        }

        // The cast works because LivingEntityUseItemAccessor is mixed into LivingEntity. The floor
        // of 1 means this code never brings the field to 0 itself.
        LivingEntityUseItemAccessor accessor = (LivingEntityUseItemAccessor) mob;
        int remaining = accessor.garlaNex$getUseItemRemaining();
        accessor.garlaNex$setUseItemRemaining(Math.max(1, remaining - consumed));
        this.garlaNex$drawCredit -= consumed;
    }
}
