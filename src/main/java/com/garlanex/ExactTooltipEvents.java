/*
 * Replaces the generic description lines of a name tag's allowed enchantments in its tooltip with
 * fixed English text per level. addExactDescriptions walks TagEnchantments.getAllowedEnchantments
 * for the stack and asks describe for the text of each enchantment and level. When there is one,
 * replaceDescription strips the old description line from the tooltip list and inserts the new
 * line after the enchantment's level line. The tooltip list is changed in place and shared across
 * all entries, so each replacement sees the edits made for earlier ones.
 */
package com.garlanex;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ExactTooltipEvents {
    private ExactTooltipEvents() {
    }

    /**
     * LOWEST priority makes this handler run after listeners of higher priority, so lines they add
     * are already in the list when matching lines are removed and the level line is looked up.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void addExactDescriptions(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Any stack that TagEnchantments.isNameTag rejects keeps its tooltip untouched.
        if (!TagEnchantments.isNameTag(stack)) {
            return;
        }
        for (Map.Entry<Enchantment, Integer> entry : TagEnchantments.getAllowedEnchantments(stack).entrySet()) {
            Enchantment enchantment = entry.getKey();
            int level = entry.getValue();
            String exact = describe(enchantment, level);
            // A null text means no exact wording exists for this enchantment or level, and the
            // existing tooltip lines stay as they are.
            if (exact != null) {
                replaceDescription(event.getToolTip(), enchantment, level, exact);
            }
        }
    }

    /**
     * Matching is done on plain strings, so every line whose text equals the old description is
     * removed, duplicates included, whatever its style.
     */
    private static void replaceDescription(List<Component> tooltip, Enchantment enchantment, int level, String exact) {
        var replacement = Component.m_237113_(exact).m_130940_(ChatFormatting.DARK_GRAY);
        // Builds the text to compare against from m_237115_ on the m_44704_ key plus ".desc", read
        // as a plain string through getString.
        String oldDescription = Component.m_237115_(enchantment.m_44704_() + ".desc").getString();
        // An explicit iterator allows removal during the walk; removing through the list inside a
        // for-each loop could raise a ConcurrentModificationException.
        var iterator = tooltip.iterator();
        while (iterator.hasNext()) {
            Component line = iterator.next();
            if (oldDescription.equals(line.getString())) {
                iterator.remove();
            }
        }

        // The index is looked up after removal, so it reflects the list's final positions; a level
        // line at index 3 gets the replacement at 4, and later lines shift down by one.
        int levelLineIndex = tooltip.indexOf(enchantment.m_44700_(level));
        if (levelLineIndex >= 0) {
            tooltip.add(levelLineIndex + 1, replacement);
        } else {
            // When no line equals the level component, the text goes to the end of the tooltip
            // instead of being dropped.
            tooltip.add(replacement);
        }
    }

    /**
     * Picks the wording by identity comparison against each registered ModEnchantments value, then
     * by level; any other enchantment, or a level outside the listed cases, yields null. The
     * method only returns text and applies nothing.
     */
    private static String describe(Enchantment enchantment, int level) {
        if (enchantment == ModEnchantments.INVULNERABLE.get()) {
            return switch (level) {
                case 1 -> "Makes this creature immune to all non-creative damage.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.MORE_DAMAGE.get()) {
            // Wording rises 30% per level, so level 3 reads 90% and level 6 returns null.
            return switch (level) {
                case 1 -> "Increases melee and projectile damage by 30%.";
                case 2 -> "Increases melee and projectile damage by 60%.";
                case 3 -> "Increases melee and projectile damage by 90%.";
                case 4 -> "Increases melee and projectile damage by 120%.";
                case 5 -> "Increases melee and projectile damage by 150%.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.MORE_SPEED.get()) {
            // Steps 10% per level, from 10% at level 1 to 50% at level 5.
            return switch (level) {
                case 1 -> "Increases movement and swimming speed by 10%.";
                case 2 -> "Increases movement and swimming speed by 20%.";
                case 3 -> "Increases movement and swimming speed by 30%.";
                case 4 -> "Increases movement and swimming speed by 40%.";
                case 5 -> "Increases movement and swimming speed by 50%.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.FASTER_ATTACK_SPEED.get()) {
            return switch (level) {
                case 1 -> "Increases melee and projectile attack rate by 20%.";
                case 2 -> "Increases melee and projectile attack rate by 40%.";
                case 3 -> "Increases melee and projectile attack rate by 60%.";
                case 4 -> "Increases melee and projectile attack rate by 80%.";
                case 5 -> "Increases melee and projectile attack rate by 100%.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.MORE_HEALTH.get()) {
            // Health wording steps 12% per level, so level 5 reads 60%.
            return switch (level) {
                case 1 -> "Increases maximum health by 12%.";
                case 2 -> "Increases maximum health by 24%.";
                case 3 -> "Increases maximum health by 36%.";
                case 4 -> "Increases maximum health by 48%.";
                case 5 -> "Increases maximum health by 60%.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.PASSIVE_REGENERATION.get()) {
            // Intervals are not evenly spaced: they halve from 30 to 15 to 7.5 seconds, then drop
            // to 3 and 1.
            return switch (level) {
                case 1 -> "Restores half a heart every 30 seconds.";
                case 2 -> "Restores half a heart every 15 seconds.";
                case 3 -> "Restores half a heart every 7.5 seconds.";
                case 4 -> "Restores half a heart every 3 seconds.";
                case 5 -> "Restores half a heart every 1 second.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.TAME.get()) {
            return switch (level) {
                case 1 -> "Makes this creature your companion.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.GUARD.get()) {
            // Unlike the others, the radius shrinks as level rises, from 50 blocks at level 1 to 5
            // at level 6; this is the only entry with a sixth level.
            return switch (level) {
                case 1 -> "Guards within 50 blocks of where the tag is applied and returns after combat.";
                case 2 -> "Guards within 40 blocks of where the tag is applied and returns after combat.";
                case 3 -> "Guards within 30 blocks of where the tag is applied and returns after combat.";
                case 4 -> "Guards within 20 blocks of where the tag is applied and returns after combat.";
                case 5 -> "Guards within 10 blocks of where the tag is applied and returns after combat.";
                case 6 -> "Guards within 5 blocks of where the tag is applied and returns after combat.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.DRAGON_BREATH.get()) {
            return switch (level) {
                case 1 -> "Faces visible targets within 10 blocks and shoots a fireball every 2.5 seconds.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.FLIGHT.get()) {
            return switch (level) {
                case 1 -> "Uses controlled flight toward targets, flies away while attackers are nearby, and lands safely; no wings are added.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.SELF_DESTRUCT.get()) {
            return switch (level) {
                case 1 -> "Explodes after a 1.5-second fuse. With Invincibility, survives and can explode again every 5 seconds.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.SHADOW_CLONE.get()) {
            return switch (level) {
                case 1 -> "Summons two copies when it has a target, once every 30 seconds; each copy lasts 12 seconds.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.PASSIVE_NATURE.get()) {
            return switch (level) {
                case 1 -> "Gives this creature a peaceful Villager-like nature.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.NEUTRAL_NATURE.get()) {
            return switch (level) {
                case 1 -> "Retaliates when attacked and deals 4 damage, like a Wolf.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.HOSTILE_NATURE.get()) {
            return switch (level) {
                case 1 -> "Hunts players, villagers, wandering traders, iron golems, and baby turtles within 35 blocks and deals 3 damage.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.BOSS_NATURE.get()) {
            return switch (level) {
                case 1 -> "Aggressively hunts players within 40 blocks and deals 8 damage, with a Wither-like disposition.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.AMBUSH.get()) {
            return switch (level) {
                case 1 -> "Turns invisible while aggressive or for 6 seconds after being attacked.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.EXPANDED_HOSTILITY.get()) {
            return switch (level) {
                case 1 -> "Pursues the nearest hostile mob within 32 blocks, including modded monsters; passive mobs are ignored.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.PROVOCATION.get()) {
            return switch (level) {
                case 1 -> "Becomes the priority target of hostile creatures within 32 blocks.";
                default -> null;
            };
        }
        if (enchantment == ModEnchantments.WATER_BREATHING.get()) {
            return switch (level) {
                case 1 -> "Breathes underwater forever.";
                default -> null;
            };
        }
        // Reached for any enchantment not listed above, which leaves its tooltip lines unchanged.
        return null;
    }
}
