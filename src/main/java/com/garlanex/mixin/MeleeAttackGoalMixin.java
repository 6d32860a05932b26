/*
 * Shortens the attack interval that MeleeAttackGoal reports when its mob f_25540_ has a positive
 * FASTER_ATTACK_SPEED level from TagEnchantments.getLevel. At return, the vanilla value is divided
 * by 1 plus 0.2 per level.
 */
package com.garlanex.mixin;

import com.garlanex.ModEnchantments;
import com.garlanex.TagEnchantments;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MeleeAttackGoal.class, remap = false)
public abstract class MeleeAttackGoalMixin {
    @Shadow(remap = false)
    protected PathfinderMob f_25540_;

    @Inject(
        method = {
            "getAttackInterval()I",
            "m_25566_()I"
        },
        at = @At("RETURN"),
        cancellable = true,
        require = 0,
        remap = false
    )
    private void garlaNex$fasterAttacks(CallbackInfoReturnable<Integer> callback) {
        int level = TagEnchantments.getLevel(this.f_25540_, ModEnchantments.FASTER_ATTACK_SPEED.get());
        if (level <= 0) {
            return;
        }
        // A 20-tick interval becomes round(20 / 1.2) = 17 at level 1 and 10 at level 5, and the
        // floor of 1 keeps it from reaching 0.
        callback.setReturnValue(Math.max(1, Math.round(callback.getReturnValue() / (1.0F + level * 0.20F))));
    }
}
