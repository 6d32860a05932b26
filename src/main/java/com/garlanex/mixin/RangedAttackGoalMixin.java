/*
 * Speeds up RangedAttackGoal for mobs with a positive FASTER_ATTACK_SPEED level by taking extra
 * ticks off its counter f_25760_ after each vanilla tick. Each level adds 0.2 ticks of credit per
 * tick, kept in a per-goal field, and whole ticks are spent from it while the counter is above
 * zero.
 */
package com.garlanex.mixin;

import com.garlanex.ModEnchantments;
import com.garlanex.TagEnchantments;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RangedAttackGoal.class, remap = false)
public abstract class RangedAttackGoalMixin {
    @Shadow(remap = false)
    @Final
    private Mob f_25757_;

    @Shadow(remap = false)
    private int f_25760_;

    @Unique
    private double garlaNex$attackCredit;

    @Inject(
        method = {
            "tick()V",
            "m_8037_()V"
        },
        at = @At("TAIL"),
        require = 0,
        remap = false
    )
    private void garlaNex$fasterProjectiles(CallbackInfo callback) {
        int level = TagEnchantments.getLevel(this.f_25757_, ModEnchantments.FASTER_ATTACK_SPEED.get());
        // Credit only builds while the counter is positive, and any fraction left over carries
        // into the next countdown.
        if (level <= 0 || this.f_25760_ <= 0) {
            return;
        }

        // Fractional extra ticks accumulate until a whole tick can be taken off the timer
        this.garlaNex$attackCredit += level * 0.20D;
        // At level 1, one extra tick comes off about every fifth tick. At level 5, one comes off
        // every tick, and the counter is held at 0 or above.
        int consumed = (int) this.garlaNex$attackCredit;
        if (consumed > 0) {
            this.f_25760_ = Math.max(0, this.f_25760_ - consumed);
            this.garlaNex$attackCredit -= consumed;
        }
    }
}
