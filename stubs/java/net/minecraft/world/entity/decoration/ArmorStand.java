// Stand-in for Minecraft: an armor stand, a living entity that is not a mob (a Mixin target: keep m_6168_'s name and descriptor).
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) { super(type, level); }

    @Override public Iterable<ItemStack> m_6168_() { return wornArmor(); }
}
