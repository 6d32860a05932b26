/*
 * Decides which enchantments a name tag may carry, stores a name tag on a living entity's
 * persistent data, and reads enchantment levels back from it. isAllowed filters by registry
 * namespace, then by armor category, then by probing armor stacks, and getAllowedEnchantments
 * applies that filter to a stack's positive levels. attach merges the stored tag's allowed
 * enchantments with the incoming stack's, keeps the higher level of each, and writes a one-item
 * result under DATA_KEY before calling ForgeEvents.synchronizeAttributes. getLevel reads back
 * through getAttachedTag, and the cost and maximum-level helpers override the defaults for a few
 * enchantments.
 */
package com.garlanex;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.registries.ForgeRegistries;

public final class TagEnchantments {
    public static final String DATA_KEY = "GarlaNexItem";
    /**
     * Built once and shared; used only by the final fallback check in isAllowed.
     */
    private static final List<ItemStack> ARMOR_PROBES = List.of(
            new ItemStack(Items.f_42407_),
            new ItemStack(Items.f_42408_),
            new ItemStack(Items.f_42462_),
            new ItemStack(Items.f_42463_)
    );

    private TagEnchantments() {
    }

    public static boolean isNameTag(ItemStack stack) {
        return stack.m_150930_(Items.f_42656_);
    }

    public static boolean isAllowed(Enchantment enchantment) {
        ResourceLocation key = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
        // Keys in the enchantment_smelter namespace are settled here: only these six paths pass,
        // and every other path from it is rejected without reaching the category checks.
        if(key != null && "enchantment_smelter".equals(key.m_135827_())) {
            String path = key.m_135815_();
            return "poison_aura".equals(path) || "decay_aura".equals(path) || "fire_aura".equals(path)
                    || "ice_aura".equals(path) || "electric_aura".equals(path) || "water_breathing".equals(path);
        }
        if(key == null) {
            return false;
        }
        if(GarlaNex.MOD_ID.equals(key.m_135827_())) {
            return true;
        }
        // Vanilla enchantments never reach the armor category checks, so only these two constants
        // pass from that namespace.
        if("minecraft".equals(key.m_135827_())) {
            return enchantment == Enchantments.f_44972_ || enchantment == Enchantments.f_44970_;
        }

        // Enchantments from any other namespace pass if their category is general armor or one of
        // the four per-slot armor categories.
        EnchantmentCategory category = enchantment.f_44672_;
        if(category == EnchantmentCategory.ARMOR
                || category == EnchantmentCategory.ARMOR_HEAD
                || category == EnchantmentCategory.ARMOR_CHEST
                || category == EnchantmentCategory.ARMOR_LEGS
                || category == EnchantmentCategory.ARMOR_FEET) {
            return true;
        }

        // Other modded enchantments qualify if they can go on any armor piece
        return ARMOR_PROBES.stream().anyMatch(enchantment::m_6081_);
    }

    public static Map<Enchantment, Integer> getAllowedEnchantments(ItemStack stack) {
        LinkedHashMap<Enchantment, Integer> allowed = new LinkedHashMap<>();
        // Entries with a level of zero or below are dropped, and the LinkedHashMap keeps the
        // helper's iteration order.
        EnchantmentHelper.m_44831_(stack).forEach((enchantment, level) -> {
            if(level > 0 && isAllowed(enchantment)) {
                allowed.put(enchantment, level);
            }
        });
        return allowed;
    }

    public static boolean hasAllowedEnchantments(ItemStack stack) {
        return !getAllowedEnchantments(stack).isEmpty();
    }

    public static int getLevel(LivingEntity entity, Enchantment enchantment) {
        return EnchantmentHelper.m_44843_(enchantment, getAttachedTag(entity));
    }

    public static int getMaximumTagLevel(Enchantment enchantment) {
        ResourceLocation key = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
        if(key != null && "enchantment_smelter".equals(key.m_135827_())) {
            String path = key.m_135815_();
            if("electric_aura".equals(path) || "poison_aura".equals(path) || "decay_aura".equals(path)
                    || "fire_aura".equals(path) || "ice_aura".equals(path)) {
                return 5;
            }
        }
        // The five aura paths and f_44972_ are capped at 5 whatever their own maximum, and all
        // others use m_6586_.
        return enchantment == Enchantments.f_44972_ ? 5 : enchantment.m_6586_();
    }

    public static int getMinimumTagCost(Enchantment enchantment, int level) {
        // Only levels above 3 of f_44972_ get fixed costs: level 4 gives 25 and any higher level
        // gives 35.
        if(enchantment == Enchantments.f_44972_ && level > 3) {
            return level == 4 ? 25 : 35;
        }
        return enchantment.m_6183_(level);
    }

    public static int getMaximumTagCost(Enchantment enchantment, int level) {
        if(enchantment == Enchantments.f_44972_ && level > 3) {
            // For those levels the maximum is the minimum plus 30, so level 4 gives 55 and level 5
            // gives 65.
            return getMinimumTagCost(enchantment, level) + 30;
        }
        return enchantment.m_6175_(level);
    }

    public static ItemStack getAttachedTag(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        // Type 10 is the NBT compound type, so a missing key or a key of another type yields the
        // empty stack.
        if(!data.m_128425_(DATA_KEY, 10)) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = ItemStack.m_41712_(data.m_128469_(DATA_KEY));
        // A stored stack that is not a name tag counts as absent, so getLevel then reads from the
        // empty stack.
        return isNameTag(stack) ? stack : ItemStack.f_41583_;
    }

    public static void attach(LivingEntity entity, ItemStack stack) {
        Map<Enchantment, Integer> levels = new LinkedHashMap<>();
        ItemStack existing = getAttachedTag(entity);
        // Seeding with the existing tag's levels means a weaker tag never lowers a level: an
        // existing 3 merged with a new 2 stays 3.
        if(!existing.m_41619_()) {
            levels.putAll(getAllowedEnchantments(existing));
        }
        for(Map.Entry<Enchantment, Integer> entry : getAllowedEnchantments(stack).entrySet()) {
            levels.merge(entry.getKey(), entry.getValue(), Math::max);
        }

        ItemStack nameTag = stack.m_41777_();
        // The stored tag always has a count of 1, whatever the count of the stack passed in.
        nameTag.m_41764_(1);
        EnchantmentHelper.m_44865_(levels, nameTag);

        // This replaces any tag stored earlier, and attributes are resynchronized only after the
        // write.
        entity.getPersistentData().m_128365_(DATA_KEY, nameTag.m_41739_(new CompoundTag()));
        ForgeEvents.synchronizeAttributes(entity, true);
    }
}
