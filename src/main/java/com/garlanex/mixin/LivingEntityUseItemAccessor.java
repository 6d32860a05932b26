/*
 * Exposes LivingEntity's int field f_20936_ as a getter and setter, which the bow and crossbow
 * goal mixins use to cut that value while m_6117_ is true.
 */
package com.garlanex.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = LivingEntity.class, remap = false)
public interface LivingEntityUseItemAccessor {
    @Accessor(value = "f_20936_", remap = false)
    int garlaNex$getUseItemRemaining();

    @Accessor(value = "f_20936_", remap = false)
    void garlaNex$setUseItemRemaining(int value);
}
