package com.garlanex;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEnchantments {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(
            ForgeRegistries.ENCHANTMENTS, "garlanex");

    /**
     * The category only accepts the vanilla name tag item, so these enchantments apply to nothing
     * else.
     */
    private static final EnchantmentCategory NAME_TAG = EnchantmentCategory.create("enchantable_name_tag",
            item -> item == Items.f_42656_);
    private static final EquipmentSlot[] ALL_ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS,
            EquipmentSlot.FEET};

    public static final RegistryObject<Enchantment> INVULNERABLE = register("invulnerable", Enchantment.Rarity.VERY_RARE, 1);
    public static final RegistryObject<Enchantment> MORE_DAMAGE = register("more_damage", Enchantment.Rarity.RARE, 5);
    public static final RegistryObject<Enchantment> MORE_SPEED = register("more_speed", Enchantment.Rarity.RARE, 5);
    public static final RegistryObject<Enchantment> FASTER_ATTACK_SPEED = register("faster_attack_speed", Enchantment.Rarity.RARE, 5);
    public static final RegistryObject<Enchantment> MORE_HEALTH = register("more_health", Enchantment.Rarity.RARE, 5);
    public static final RegistryObject<Enchantment> PASSIVE_REGENERATION = register("passive_regeneration", Enchantment.Rarity.VERY_RARE, 5);
    public static final RegistryObject<Enchantment> TAME = register("tame", Enchantment.Rarity.VERY_RARE, 1);
    public static final RegistryObject<Enchantment> GUARD = register("guard", Enchantment.Rarity.RARE, 5);

    private ModEnchantments() {
    }

    private static RegistryObject<Enchantment> register(String name, Enchantment.Rarity rarity, int maxLevel) {
        return ENCHANTMENTS.register(name, () -> new NameTagEnchantment(rarity, maxLevel));
    }

    /**
     * One enchantment class shared by every tag enchantment; each instance differs only in rarity
     * and maximum level.
     */
    private static final class NameTagEnchantment extends Enchantment {
        private final int maxLevel;

        private NameTagEnchantment(Rarity rarity, int maxLevel) {
            super(rarity, NAME_TAG, ALL_ARMOR);
            this.maxLevel = maxLevel;
        }

        @Override
        public int m_6586_() {
            return this.maxLevel;
        }

        @Override
        public int m_6183_(int level) {
            // Minimum cost starts at 5 and grows by 8 per level. For example, level 3 needs 21.
            return 5 + (level - 1) * 8;
        }

        @Override
        public int m_6175_(int level) {
            // The maximum cost is always 30 above the minimum, so level 3 spans 21 to 51.
            return this.m_6183_(level) + 30;
        }

        @Override
        public boolean m_6592_() {
            return true;
        }

        public boolean m_6594_() {
            return true;
        }

        @Override
        public boolean m_6591_() {
            return false;
        }
    }
}
