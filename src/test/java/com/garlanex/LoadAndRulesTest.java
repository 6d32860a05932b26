/*
 * Checks what loading installs and the rules a tag applies to enchantments. The first test covers
 * every garlanex enchantment's maximum level and cost formula, the event-bus listener owners, and
 * the mixins merged into eight game classes. The other tests register throw-away enchantments
 * through reg and probe TagEnchantments.isAllowed, the tag maximum levels, the cost windows and
 * getAllowedEnchantments.
 */
package com.garlanex;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.*;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class LoadAndRulesTest {
    static final Enchantment THORNS = Enchantments.f_44972_, RESPIRATION = Enchantments.f_44970_;

    @Test
    void loadRegistersEnchantmentsHandlersAndMixins() {
        new Scene();
        Map<String, Integer> max = new TreeMap<>();
        for (Enchantment e : ForgeRegistries.ENCHANTMENTS.getValues()) {
            ResourceLocation key = ForgeRegistries.ENCHANTMENTS.getKey(e);
            if (!key.m_135827_().equals("garlanex")) continue;
            max.put(key.m_135815_(), e.m_6586_());
            for (int l = 1; l <= e.m_6586_(); l++) {
                // Costs rise by 8 per level from 5 and 35. For example, level 5 gives 37 and 67,
                // the same window the tag reports below for MORE_SPEED at 5.
                assertEquals(5 + 8 * (l - 1), e.m_6183_(l));
                assertEquals(35 + 8 * (l - 1), e.m_6175_(l));
            }
            assertTrue(e.m_6081_(new ItemStack(Items.f_42656_)));
            assertFalse(e.m_6081_(new ItemStack(Items.f_42407_)));
        }
        Map<String, Integer> expected = new TreeMap<>(Map.of("invulnerable", 1, "more_damage", 5, "more_speed", 5,
                "faster_attack_speed", 5, "more_health", 5, "passive_regeneration", 5, "tame", 1, "guard", 6));
        for (String n : ("dragon_breath flight self_destruct shadow_clone passive_nature neutral_nature hostile_nature"
                + " boss_nature ambush expanded_hostility provocation water_breathing").split(" ")) expected.put(n, 1);
        // This is exact map equality: the 8 named ids plus 12 single-level ones make 20, and any
        // other garlanex enchantment fails the test.
        assertEquals(expected, max);

        Set<Class<?>> owners = ((EventBus) MinecraftForge.EVENT_BUS).listenerOwners();
        assertTrue(owners.containsAll(List.of(ForgeEvents.class, GuardFixEvents.class, AbilityEvents.class,
                DragonBreathEvents.class, ExactTooltipEvents.class)), owners::toString);
        assertFalse(owners.contains(CompanionEnchantments.class));

        Set<String> applied = new TreeSet<>();
        for (Class<?> c : List.of(EnchantmentHelper.class, LivingEntity.class, Mob.class, ArmorStand.class,
                MeleeAttackGoal.class, RangedAttackGoal.class, RangedBowAttackGoal.class, RangedCrossbowAttackGoal.class)) {
            for (Method m : c.getDeclaredMethods()) {
                MixinMerged merged = m.getAnnotation(MixinMerged.class);
                if (merged != null) applied.add(merged.mixin());
            }
            // Interface names of these classes are collected too, so any interface they implement
            // that is not in the list below makes the sets differ.
            for (Class<?> i : c.getInterfaces()) applied.add(i.getName());
        }
        Set<String> mixins = new TreeSet<>();
        for (String n : ("EnchantmentHelperMixin LivingEntityMixin LivingEntityUseItemAccessor MeleeAttackGoalMixin"
                + " RangedAttackGoalMixin RangedBowAttackGoalMixin RangedCrossbowAttackGoalMixin").split(" ")) {
            mixins.add("com.garlanex.mixin." + n);
        }
        assertEquals(mixins, applied);
    }

    static Enchantment reg(String id, EnchantmentCategory category, int max, Predicate<ItemStack> probe) {
        ResourceLocation key = new ResourceLocation(id);
        // Registers only the first time an id is seen. Later calls with the same id get the first
        // enchantment back and ignore their category, max and probe.
        if (!ForgeRegistries.ENCHANTMENTS.containsKey(key)) ForgeRegistries.ENCHANTMENTS.register(key, make(category, max, probe));
        return ForgeRegistries.ENCHANTMENTS.getValue(key);
    }

    static Enchantment reg(String id, EnchantmentCategory category, int max) {
        return reg(id, category, max, s -> false);
    }

    static Enchantment make(EnchantmentCategory category, int max, Predicate<ItemStack> probe) {
        return new Enchantment(Enchantment.Rarity.COMMON, category, new EquipmentSlot[0]) {
            public int m_6586_() {
                return max;
            }

            public boolean m_6081_(ItemStack stack) {
                return probe.test(stack);
            }
        };
    }

    @Test
    void tagAcceptsByNamespacePathAndArmor() {
        new Scene();
        EnchantmentCategory armor = EnchantmentCategory.ARMOR, bow = EnchantmentCategory.BOW;
        // Accepted: TAME, GUARD, THORNS, RESPIRATION, two enchantment_smelter paths, an othermod
        // ARMOR_FEET enchantment, and an othermod BOW enchantment whose probe accepts
        // Items.f_42463_.
        for (Enchantment e : List.of(ModEnchantments.TAME.get(), ModEnchantments.GUARD.get(), THORNS, RESPIRATION,
                reg("enchantment_smelter:fire_aura", bow, 2), reg("enchantment_smelter:water_breathing", bow, 2),
                reg("othermod:boots", EnchantmentCategory.ARMOR_FEET, 1),
                reg("othermod:probe", bow, 1, s -> s.m_150930_(Items.f_42463_)))) {
            assertTrue(TagEnchantments.isAllowed(e), () -> "" + ForgeRegistries.ENCHANTMENTS.getKey(e));
        }
        // Refused: a minecraft-namespace armor enchantment, another enchantment_smelter path, an
        // othermod BOW enchantment with the always-false probe, and an unregistered one from make
        // that accepts every stack.
        for (Enchantment e : List.of(reg("minecraft:another", armor, 1), reg("enchantment_smelter:other_thing", armor, 1),
                reg("othermod:bow", bow, 1), make(armor, 1, s -> true))) {
            assertFalse(TagEnchantments.isAllowed(e), () -> "" + ForgeRegistries.ENCHANTMENTS.getKey(e));
        }
    }

    @Test
    void tagMaximumLevelsAndCostWindows() {
        new Scene();
        // Tag maxima can differ from the registered ones: fire_aura, registered at 2, allows 5,
        // while water_breathing stays at 2.
        assertEquals(5, TagEnchantments.getMaximumTagLevel(reg("enchantment_smelter:fire_aura", EnchantmentCategory.BOW, 2)));
        assertEquals(2, TagEnchantments.getMaximumTagLevel(reg("enchantment_smelter:water_breathing", EnchantmentCategory.BOW, 2)));
        assertEquals(5, TagEnchantments.getMaximumTagLevel(THORNS));
        assertEquals(3, TagEnchantments.getMaximumTagLevel(RESPIRATION));
        assertEquals(6, TagEnchantments.getMaximumTagLevel(ModEnchantments.GUARD.get()));
        // Each row is level, minimum and maximum for THORNS. Level 6, past its tag maximum of 5,
        // gives the same 35 to 65 window as level 5.
        int[][] windows = {{3, 50, 100}, {4, 25, 55}, {5, 35, 65}, {6, 35, 65}};
        for (int[] w : windows) {
            assertEquals(w[1], TagEnchantments.getMinimumTagCost(THORNS, w[0]));
            assertEquals(w[2], TagEnchantments.getMaximumTagCost(THORNS, w[0]));
        }
        assertEquals(37, TagEnchantments.getMinimumTagCost(ModEnchantments.MORE_SPEED.get(), 5));
        assertEquals(67, TagEnchantments.getMaximumTagCost(ModEnchantments.MORE_SPEED.get(), 5));
    }

    @Test
    void allowedEnchantmentsDropZeroLevelsAndRefused() {
        new Scene();
        ItemStack tag = Scene.tag("Rex", ModEnchantments.MORE_SPEED, 2, RESPIRATION, 1,
                reg("enchantment_smelter:other_thing", EnchantmentCategory.ARMOR, 1), 1);
        CompoundTag zero = new CompoundTag();
        zero.m_128359_("id", "garlanex:tame");
        zero.m_128405_("lvl", 0);
        // A raw entry for garlanex:tame at level 0 is appended to the stack's compound list. The
        // result drops it along with the refused other_thing, keeping only MORE_SPEED 2 and
        // RESPIRATION 1.
        tag.m_41783_().m_128437_("Enchantments", 10).add(zero);
        assertEquals(Map.of(ModEnchantments.MORE_SPEED.get(), 2, RESPIRATION, 1), TagEnchantments.getAllowedEnchantments(tag));
    }
}
