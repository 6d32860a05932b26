/*
 * Registers the mod's enchantments through a DeferredRegister keyed by GarlaNex.MOD_ID. Each one
 * is created lazily as a NameTagEnchantment that applies only to Items.f_42656_ and differs only
 * in rarity and maximum level. The RegistryObject fields resolve only after ENCHANTMENTS has taken
 * part in registration.
 */
package com.garlanex;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEnchantments {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, GarlaNex.MOD_ID);

    /**
     * The category's predicate accepts exactly one item, compared by identity: Items.f_42656_.
     */
    private static final EnchantmentCategory NAME_TAG = EnchantmentCategory.create(
            "enchantable_name_tag", item -> item == Items.f_42656_);
    /**
     * All four armor slots are passed to the superclass as the enchantment's slots.
     */
    private static final EquipmentSlot[] ALL_ARMOR = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    /**
     * The third argument becomes the maximum level returned by m_6586_. The stat enchantments and
     * PASSIVE_REGENERATION go to 5, GUARD goes to 6, and the rest go to 1.
     */
    public static final RegistryObject<Enchantment> INVULNERABLE =
            register("invulnerable", Enchantment.Rarity.VERY_RARE, 1);
    public static final RegistryObject<Enchantment> MORE_DAMAGE =
            register("more_damage", Enchantment.Rarity.RARE, 5);
    public static final RegistryObject<Enchantment> MORE_SPEED =
            register("more_speed", Enchantment.Rarity.RARE, 5);
    public static final RegistryObject<Enchantment> FASTER_ATTACK_SPEED =
            register("faster_attack_speed", Enchantment.Rarity.RARE, 5);
    public static final RegistryObject<Enchantment> MORE_HEALTH =
            register("more_health", Enchantment.Rarity.RARE, 5);
    public static final RegistryObject<Enchantment> PASSIVE_REGENERATION =
            register("passive_regeneration", Enchantment.Rarity.VERY_RARE, 5);
    public static final RegistryObject<Enchantment> TAME =
            register("tame", Enchantment.Rarity.VERY_RARE, 1);
    public static final RegistryObject<Enchantment> GUARD =
            register("guard", Enchantment.Rarity.RARE, 6);

    /**
     * Single-level registrations, typed and registered the same way as the entries above.
     */
    public static final RegistryObject<Enchantment> DRAGON_BREATH = register("dragon_breath", Enchantment.Rarity.VERY_RARE, 1);
    public static final RegistryObject<Enchantment> FLIGHT = register("flight", Enchantment.Rarity.VERY_RARE, 1);
    public static final RegistryObject<Enchantment> SELF_DESTRUCT = register("self_destruct", Enchantment.Rarity.VERY_RARE, 1);
    public static final RegistryObject<Enchantment> SHADOW_CLONE = register("shadow_clone", Enchantment.Rarity.VERY_RARE, 1);
    public static final RegistryObject<Enchantment> PASSIVE_NATURE = register("passive_nature", Enchantment.Rarity.VERY_RARE, 1);
    public static final RegistryObject<Enchantment> NEUTRAL_NATURE = register("neutral_nature", Enchantment.Rarity.VERY_RARE, 1);
    public static final RegistryObject<Enchantment> HOSTILE_NATURE = register("hostile_nature", Enchantment.Rarity.VERY_RARE, 1);
    public static final RegistryObject<Enchantment> BOSS_NATURE = register("boss_nature", Enchantment.Rarity.VERY_RARE, 1);
    public static final RegistryObject<Enchantment> AMBUSH = register("ambush", Enchantment.Rarity.RARE, 1);
    public static final RegistryObject<Enchantment> EXPANDED_HOSTILITY = register("expanded_hostility", Enchantment.Rarity.RARE, 1);
    public static final RegistryObject<Enchantment> PROVOCATION = register("provocation", Enchantment.Rarity.RARE, 1);
    public static final RegistryObject<Enchantment> WATER_BREATHING = register("water_breathing", Enchantment.Rarity.RARE, 1);

    private ModEnchantments() {
    }

    /**
     * Each call registers a supplier, so a NameTagEnchantment is built only when the register
     * runs. Names must be unique within ENCHANTMENTS.
     */
    private static RegistryObject<Enchantment> register(
            String name, Enchantment.Rarity rarity, int maximumLevel) {
        return ENCHANTMENTS.register(name, () -> new NameTagEnchantment(rarity, maximumLevel));
    }

    /**
     * One category and one slot set are shared across every registered enchantment. The overrides
     * set its maximum level, its cost range and three boolean answers.
     */
    private static final class NameTagEnchantment extends Enchantment {
        private final int maximumLevel;

        private NameTagEnchantment(Enchantment.Rarity rarity, int maximumLevel) {
            super(rarity, NAME_TAG, ALL_ARMOR);
            this.maximumLevel = maximumLevel;
        }

        @Override
        public int m_6586_() {
            return maximumLevel;
        }

        @Override
        public int m_6183_(int level) {
            // Minimum cost grows by 8 per level: level 1 gives 5, level 3 gives 21, and level 5
            // gives 37.
            return 5 + (level - 1) * 8;
        }

        @Override
        public int m_6175_(int level) {
            // The maximum is always 30 above the minimum, so level 1 spans 5 to 35.
            return m_6183_(level) + 30;
        }

        /**
         * These three overrides return the same fixed values whatever the enchantment or level.
         */
        @Override
        public boolean m_6592_() {
            return true;
        }

        @Override
        public boolean m_6594_() {
            return true;
        }

        @Override
        public boolean m_6591_() {
            return false;
        }
    }
}
