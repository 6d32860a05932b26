// Stand-in for Minecraft: reading and writing a stack's enchantments and the enchanting table rolls.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedRandom;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentHelper {
    private static final String KEY = "Enchantments";

    /** The stack's enchantments in their stored order; unknown ids are skipped. */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> levels = new LinkedHashMap<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return levels;
        }
        // Only the Enchantments list is read, whereas Minecraft reads an enchanted book's
        // StoredEnchantments instead.
        ListTag list = tag.m_128437_(KEY, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(entry.m_128461_("id")));
            if (enchantment != null) {
                levels.put(enchantment, Mth.m_14045_(entry.m_128451_("lvl"), 0, 255));
            }
        }
        return levels;
    }

    /** Writes the map in its order (levels of 0 or less dropped); an empty map removes the list. */
    public static void m_44865_(Map<Enchantment, Integer> levels, ItemStack stack) {
        ListTag list = new ListTag();
        levels.forEach((enchantment, level) -> {
            ResourceLocation key = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
            // Dropping levels of 0 or less is done only in this stub, while Minecraft writes every
            // level it is given.
            if (key != null && level > 0) {
                CompoundTag entry = new CompoundTag();
                entry.m_128359_("id", key.toString());
                entry.m_128405_("lvl", level);
                list.add(entry);
            }
        });
        if (!list.isEmpty()) {
            stack.m_41784_().m_128365_(KEY, list);
        } else if (stack.m_41783_() != null) {
            stack.m_41783_().m_128473_(KEY);
        }
    }

    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return stack.m_41619_() ? 0 : m_44831_(stack).getOrDefault(enchantment, 0);
    }

    /** The worn level: the highest level over the items in the enchantment's own slots. */
    public static int m_44836_(Enchantment enchantment, LivingEntity entity) {
        int level = 0;
        for (EquipmentSlot slot : enchantment.slots) {
            level = Math.max(level, m_44843_(enchantment, entity.m_6844_(slot)));
        }
        return level;
    }

    /** Table slot cost from the bookshelf count (at most 15); 0 for an item that cannot be enchanted. */
    public static int m_220287_(RandomSource random, int slot, int bookshelves, ItemStack stack) {
        if (stack.m_41720_().m_6473_() <= 0) {
            return 0;
        }
        bookshelves = Math.min(bookshelves, 15);
        int base = random.m_188503_(8) + 1 + (bookshelves >> 1) + random.m_188503_(bookshelves + 1);
        if (slot == 0) {
            return Math.max(base / 3, 1);
        }
        return slot == 1 ? base * 2 / 3 + 1 : Math.max(base, bookshelves * 2);
    }

    /** A weighted pick of the available results, then compatible extras while the cost allows. */
    public static List<EnchantmentInstance> m_220297_(RandomSource random, ItemStack stack, int cost, boolean treasure) {
        List<EnchantmentInstance> selected = new ArrayList<>();
        int value = stack.m_41720_().m_6473_();
        if (value <= 0) {
            return selected;
        }
        cost += 1 + random.m_188503_(value / 4 + 1) + random.m_188503_(value / 4 + 1);
        float bonus = (random.m_188501_() + random.m_188501_() - 1.0F) * 0.15F;
        cost = Mth.m_14045_(Math.round(cost + cost * bonus), 1, Integer.MAX_VALUE);
        List<EnchantmentInstance> available = m_44817_(cost, stack, treasure);
        if (available.isEmpty()) {
            return selected;
        }
        WeightedRandom.m_216822_(random, available).ifPresent(selected::add);
        while (random.m_188503_(50) <= cost) {
            // Takes the last pick without the emptiness check that Minecraft makes before
            // filtering.
            EnchantmentInstance last = selected.get(selected.size() - 1);
            available.removeIf(next -> !last.f_44947_.m_44695_(next.f_44947_));
            if (available.isEmpty()) {
                break;
            }
            WeightedRandom.m_216822_(random, available).ifPresent(selected::add);
            cost /= 2;
        }
        return selected;
    }

    /** Each discoverable enchantment that fits the item, at the highest level whose cost window holds the cost. */
    public static List<EnchantmentInstance> m_44817_(int cost, ItemStack stack, boolean treasure) {
        List<EnchantmentInstance> results = new ArrayList<>();
        boolean book = stack.m_150930_(Items.f_42517_);
        for (Enchantment enchantment : ForgeRegistries.ENCHANTMENTS.getValues()) {
            if ((enchantment.m_6591_() && !treasure) || !enchantment.m_6592_()
                    || !(enchantment.m_6081_(stack) || book && enchantment.m_6594_())) {
                continue;
            }
            for (int level = enchantment.m_6586_(); level >= enchantment.m_44702_(); level--) {
                if (cost >= enchantment.m_6183_(level) && cost <= enchantment.m_6175_(level)) {
                    results.add(new EnchantmentInstance(enchantment, level));
                    break;
                }
            }
        }
        return results;
    }
}
