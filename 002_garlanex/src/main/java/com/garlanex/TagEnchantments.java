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

/**
 * Enchantment rules for a name tag attached to a living entity; the tag is kept as a saved item
 * stack in the entity's persistent data under DATA_KEY.
 */
public final class TagEnchantments {
    public static final String DATA_KEY = "GarlaNexItem";
    /**
     * One stack per armor slot type, used only to ask whether an enchantment from another
     * namespace can go on some armor piece.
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

    /**
     * Unregistered enchantments are refused; this mod's own are always allowed, and of the
     * minecraft namespace only the two listed ones pass.
     */
    public static boolean isAllowed(Enchantment enchantment) {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
        if (id == null) {
            return false;
        }
        if ("garlanex".equals(id.m_135827_())) {
            return true;
        }
        if ("minecraft".equals(id.m_135827_())) {
            return enchantment == Enchantments.f_44972_ || enchantment == Enchantments.f_44970_;
        }
        EnchantmentCategory category = enchantment.f_44672_;
        if (
            category == EnchantmentCategory.ARMOR
                || category == EnchantmentCategory.ARMOR_HEAD
                || category == EnchantmentCategory.ARMOR_CHEST
                || category == EnchantmentCategory.ARMOR_LEGS
                || category == EnchantmentCategory.ARMOR_FEET
        ) {
            return true;
        }
        // Other mods' enchantments count if they apply to any armor piece
        return ARMOR_PROBES.stream().anyMatch(enchantment::m_6081_);
    }

    /**
     * Levels of zero or below are dropped, so an empty map means nothing usable; insertion order
     * follows the stack's own enchantment order.
     */
    public static Map<Enchantment, Integer> getAllowedEnchantments(ItemStack stack) {
        Map<Enchantment, Integer> allowed = new LinkedHashMap<>();
        EnchantmentHelper.m_44831_(stack).forEach((enchantment, level) -> {
            if (level > 0 && isAllowed(enchantment)) {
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

    /**
     * The first special-cased enchantment goes to level 5 on a tag, so levels 4 and 5 need the
     * cost windows set below.
     */
    public static int getMaximumTagLevel(Enchantment enchantment) {
        return enchantment == Enchantments.f_44972_ ? 5 : enchantment.m_6586_();
    }

    /**
     * Levels above 3 of that enchantment get fixed minimum costs, 25 for level 4 and 35 for level
     * 5; other cases use the enchantment's own rule.
     */
    public static int getMinimumTagCost(Enchantment enchantment, int level) {
        if (enchantment == Enchantments.f_44972_ && level > 3) {
            return switch (level) {
                case 4 -> 25;
                default -> 35;
            };
        }
        return enchantment.m_6183_(level);
    }

    /**
     * The window is 30 wide for those levels, e.g. level 4 spans 25 to 55.
     */
    public static int getMaximumTagCost(Enchantment enchantment, int level) {
        if (enchantment == Enchantments.f_44972_ && level > 3) {
            return getMinimumTagCost(enchantment, level) + 30;
        }
        return enchantment.m_6175_(level);
    }

    /**
     * Returns the empty stack when no compound is stored or the stored item is not a name tag, so
     * callers only need an emptiness check.
     */
    public static ItemStack getAttachedTag(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        // 10 is the compound tag type id
        if (!data.m_128425_(DATA_KEY, 10)) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = ItemStack.m_41712_(data.m_128469_(DATA_KEY));
        return isNameTag(stack) ? stack : ItemStack.f_41583_;
    }

    /**
     * Existing and incoming allowed levels are merged keeping the higher level per enchantment, so
     * attaching a weaker tag never lowers one.
     */
    public static void attach(LivingEntity entity, ItemStack incomingTag) {
        Map<Enchantment, Integer> merged = new LinkedHashMap<>();
        ItemStack existing = getAttachedTag(entity);
        if (!existing.m_41619_()) {
            merged.putAll(getAllowedEnchantments(existing));
        }
        getAllowedEnchantments(incomingTag).forEach((enchantment, level) -> merged.merge(enchantment, level, Math::max));

        // The stored copy is forced to a count of 1 so one tag is kept whatever stack size was
        // used.
        ItemStack storedTag = incomingTag.m_41777_();
        storedTag.m_41764_(1);
        EnchantmentHelper.m_44865_(merged, storedTag);
        entity.getPersistentData().m_128365_(DATA_KEY, storedTag.m_41739_(new CompoundTag()));
        // Runs after the save so the attribute update reads the new tag.
        ForgeEvents.synchronizeAttributes(entity, true);
    }
}
