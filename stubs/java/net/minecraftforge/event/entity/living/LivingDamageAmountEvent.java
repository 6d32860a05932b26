// Stand-in for Forge: what the attack, hurt and damage events share: the damage source and amount.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

abstract class LivingDamageAmountEvent extends LivingEvent {
    private final DamageSource source;
    protected float amount;

    LivingDamageAmountEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
        this.source = source;
        this.amount = amount;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getAmount() {
        return amount;
    }
}
