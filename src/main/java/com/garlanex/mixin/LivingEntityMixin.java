package com.garlanex.mixin;

import com.garlanex.TagEnchantments;

import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds the attached tag as an extra armor slot entry, so code walking armor slots also sees its
 * enchantments. The living entity's method is abstract, so the injection goes into the non-player
 * entities that implement it.
 */
@Mixin(value = {Mob.class, ArmorStand.class}, remap = false)
public abstract class LivingEntityMixin {
    @Inject(
        method = {
            "getArmorSlots()Ljava/lang/Iterable;",
            "m_6168_()Ljava/lang/Iterable;"
        },
        at = @At("RETURN"),
        cancellable = true,
        require = 0,
        remap = false
    )
    private void garlaNex$includeAttachedTag(CallbackInfoReturnable<Iterable<ItemStack>> callback) {
        LivingEntity entity = (LivingEntity) (Object) this;
        ItemStack tag = TagEnchantments.getAttachedTag(entity);
        if (tag.m_41619_()) {
            return;
        }

        // The original iterable is captured and re-read on each iteration, with the tag always
        // last.
        Iterable<ItemStack> armor = callback.getReturnValue();
        callback.setReturnValue(() -> Stream.concat(StreamSupport.stream(armor.spliterator(), false), Stream.of(tag)).iterator());
    }
}
