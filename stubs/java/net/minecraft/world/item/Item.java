// Stand-in for Minecraft: an item type with its enchantment value and use duration.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final int enchantmentValue;
    private final int useDuration;

    public Item(int enchantmentValue, int useDuration) {
        this.enchantmentValue = enchantmentValue;
        this.useDuration = useDuration;
    }

    /**
     * The game's base Item returns 0 here; only subclasses such as armor and tools give a value.
     */
    public int m_6473_() {
        return enchantmentValue;
    }

    public int m_8105_(ItemStack stack) {
        return useDuration;
    }

    /** "item.namespace.path" from the item registry. */
    public String m_5524_() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? "item.unregistered_sadface" : "item." + key.m_135827_() + "." + key.m_135815_();
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? super.toString() : key.m_135815_();
    }
}
