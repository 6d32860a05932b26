/*
 * Takes over the enchanting-table cost, roll and choice logic for stacks that
 * TagEnchantments.isNameTag accepts, and lets an entity's attached tag stack raise the enchantment
 * levels read from it. Other stacks fall through to the vanilla methods untouched, because each
 * HEAD injection returns before it sets a value. The cost injection sets what each table slot asks
 * for. The selection injection rolls that cost into a list of picks. Both the selection and
 * choices injections draw candidates from buildChoices, which reads the Forge enchantment registry
 * through the TagEnchantments.isAllowed filter and per-level cost windows.
 */
package com.garlanex.mixin;

import com.garlanex.TagEnchantments;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedRandom;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = EnchantmentHelper.class, remap = false)
public abstract class EnchantmentHelperMixin {
    /**
     * Each target lists a readable descriptor and an m_-style descriptor, and require = 0 means no
     * failure if neither matches.
     */
    @Inject(
        method = {
            "getEnchantmentCost(Lnet/minecraft/util/RandomSource;IILnet/minecraft/world/item/ItemStack;)I",
            "m_220287_(Lnet/minecraft/util/RandomSource;IILnet/minecraft/world/item/ItemStack;)I"
        },
        at = @At("HEAD"),
        cancellable = true,
        require = 0,
        remap = false
    )
    private static void garlaNex$tableCost(
        RandomSource random,
        int slot,
        int bookshelfCount,
        ItemStack stack,
        CallbackInfoReturnable<Integer> callback
    ) {
        if (!TagEnchantments.isNameTag(stack)) {
            return;
        }

        // Bookshelves past 15 add nothing, so halving with >> 1 gives at most 7.
        int bookshelves = Math.min(bookshelfCount, 15);
        int baseCost = random.m_188503_(8) + 1 + (bookshelves >> 1) + random.m_188503_(bookshelves + 1);
        // With 15 shelves and both rolls 0, the base is 0 + 1 + 7 + 0 = 8. Slot 0 gets max(8 / 3,
        // 1) = 2, slot 1 gets 8 * 2 / 3 + 1 = 6, and slot 2 gets max(8, 30) = 30, the shelf floor.
        if (slot == 0) {
            callback.setReturnValue(Math.max(baseCost / 3, 1));
        } else if (slot == 1) {
            callback.setReturnValue(baseCost * 2 / 3 + 1);
        } else {
            callback.setReturnValue(Math.max(baseCost, bookshelves * 2));
        }
    }

    @Inject(
        method = {
            "selectEnchantment(Lnet/minecraft/util/RandomSource;Lnet/minecraft/world/item/ItemStack;IZ)Ljava/util/List;",
            "m_220297_(Lnet/minecraft/util/RandomSource;Lnet/minecraft/world/item/ItemStack;IZ)Ljava/util/List;"
        },
        at = @At("HEAD"),
        cancellable = true,
        require = 0,
        remap = false
    )
    private static void garlaNex$selectTableEnchantments(
        RandomSource random,
        ItemStack stack,
        int cost,
        boolean treasure,
        CallbackInfoReturnable<List<EnchantmentInstance>> callback
    ) {
        if (!TagEnchantments.isNameTag(stack)) {
            return;
        }

        // Enchantability is fixed at 10 instead of being read from the stack, so each of the two
        // extra rolls is called with 10 / 4 + 1 = 3.
        int enchantability = 10;
        int roll = cost + (1 + random.m_188503_(enchantability / 4 + 1) + random.m_188503_(enchantability / 4 + 1));
        // The bonus is the sum of two m_188501_ results minus 1, scaled by 0.15. When that sum is
        // 1 the bonus is 0, so a roll of 31 keeps the modified cost at 31.
        float randomBonus = (random.m_188501_() + random.m_188501_() - 1.0F) * 0.15F;
        int modifiedCost = Mth.m_14045_(Math.round(roll + roll * randomBonus), 1, Integer.MAX_VALUE);

        List<EnchantmentInstance> selected = new ArrayList<>();
        List<EnchantmentInstance> available = buildChoices(modifiedCost, treasure);
        // If buildChoices finds nothing, no pick is made and selected stays empty, so the loop
        // below never runs and an empty list is returned.
        WeightedRandom.m_216822_(random, available).ifPresent(selected::add);

        // Each extra pick first drops every candidate that fails the m_44695_ check against the
        // last pick, then halves modifiedCost. Starting from 31, rolls are compared against 31,
        // 15, 7 and so on, until a roll is higher or no candidates remain.
        while (!selected.isEmpty() && random.m_188503_(50) <= modifiedCost) {
            EnchantmentInstance previous = selected.get(selected.size() - 1);
            available.removeIf(next -> !next.f_44947_.m_44695_(previous.f_44947_));
            if (available.isEmpty()) {
                break;
            }
            WeightedRandom.m_216822_(random, available).ifPresent(selected::add);
            modifiedCost /= 2;
        }

        callback.setReturnValue(selected);
    }

    @Inject(
        method = {
            "getAvailableEnchantmentResults(ILnet/minecraft/world/item/ItemStack;Z)Ljava/util/List;",
            "m_44817_(ILnet/minecraft/world/item/ItemStack;Z)Ljava/util/List;"
        },
        at = @At("HEAD"),
        cancellable = true,
        require = 0,
        remap = false
    )
    private static void garlaNex$tableChoices(
        int cost,
        ItemStack stack,
        boolean treasure,
        CallbackInfoReturnable<List<EnchantmentInstance>> callback
    ) {
        if (!TagEnchantments.isNameTag(stack)) {
            return;
        }

        // Candidates come straight from the given cost, without the roll and bonus applied in the
        // selection path.
        callback.setReturnValue(buildChoices(cost, treasure));
    }

    /**
     * Returns a fresh list with at most one instance per enchantment, which is why the selection
     * path can prune it in place without touching anything shared.
     */
    private static List<EnchantmentInstance> buildChoices(int cost, boolean treasure) {
        List<EnchantmentInstance> choices = new ArrayList<>();
        for (Enchantment enchantment : ForgeRegistries.ENCHANTMENTS.getValues()) {
            // Skips entries that TagEnchantments.isAllowed rejects, entries whose m_6591_ is true
            // unless treasure was asked for, and entries whose m_6592_ is false.
            if (!TagEnchantments.isAllowed(enchantment) || (!treasure && enchantment.m_6591_()) || !enchantment.m_6592_()) {
                continue;
            }

            // Highest level whose cost window contains the given cost
            for (int level = TagEnchantments.getMaximumTagLevel(enchantment); level >= enchantment.m_44702_(); level--) {
                // Both window bounds are inclusive. If no level between getMaximumTagLevel and
                // m_44702_ matches, the enchantment adds nothing.
                if (cost >= TagEnchantments.getMinimumTagCost(enchantment, level)
                    && cost <= TagEnchantments.getMaximumTagCost(enchantment, level)) {
                    choices.add(new EnchantmentInstance(enchantment, level));
                    break;
                }
            }
        }
        return choices;
    }

    /**
     * Runs at RETURN, so the vanilla level is computed first. The tag's level only replaces it
     * when higher, so the vanilla result is never lowered.
     */
    @Inject(
        method = {
            "getEnchantmentLevel(Lnet/minecraft/world/item/enchantment/Enchantment;Lnet/minecraft/world/entity/LivingEntity;)I",
            "m_44836_(Lnet/minecraft/world/item/enchantment/Enchantment;Lnet/minecraft/world/entity/LivingEntity;)I"
        },
        at = @At("RETURN"),
        cancellable = true,
        require = 0,
        remap = false
    )
    private static void garlaNex$includeAttachedTag(
        Enchantment enchantment,
        LivingEntity owner,
        CallbackInfoReturnable<Integer> callback
    ) {
        ItemStack tag = TagEnchantments.getAttachedTag(owner);
        if (!tag.m_41619_() && TagEnchantments.isAllowed(enchantment)) {
            callback.setReturnValue(Math.max(callback.getReturnValue(), EnchantmentHelper.m_44843_(enchantment, tag)));
        }
    }
}
