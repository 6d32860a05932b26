// Stand-in for Minecraft: an armor item worn in one equipment slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    private final EquipmentSlot slot;

    public ArmorItem(EquipmentSlot slot, int enchantmentValue) {
        super(enchantmentValue, 0);
        this.slot = slot;
    }

    public EquipmentSlot m_40402_() {
        return slot;
    }
}
