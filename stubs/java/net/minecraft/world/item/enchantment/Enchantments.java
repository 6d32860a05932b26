// Stand-in for Minecraft: the two vanilla enchantments the mod names, registered as minecraft:<name>.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public final class Enchantments {
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    /**
     * Thorns lacks Minecraft's canEnchant override here, so it fits only chest items rather than
     * all armor, and it never hurts the attacker.
     */
    public static final Enchantment f_44972_ = register("thorns",
            new Enchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.ARMOR_CHEST, ARMOR_SLOTS) {
                public int m_6586_() {
                    return 3;
                }

                public int m_6183_(int level) {
                    return 10 + 20 * (level - 1);
                }

                public int m_6175_(int level) {
                    return m_6183_(level) + 50;
                }
            });
    public static final Enchantment f_44970_ = register("respiration",
            new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_HEAD, ARMOR_SLOTS) {
                public int m_6586_() {
                    return 3;
                }

                public int m_6183_(int level) {
                    return 10 * level;
                }

                public int m_6175_(int level) {
                    return m_6183_(level) + 30;
                }
            });

    private Enchantments() {
    }

    private static Enchantment register(String name, Enchantment enchantment) {
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation("minecraft", name), enchantment);
        return enchantment;
    }
}
