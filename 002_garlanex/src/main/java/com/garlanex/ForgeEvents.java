package com.garlanex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Forge event handlers that bind enchanted name tags to living entities and apply the bound
 * enchantments to combat, movement, health and anvil merging.
 */
public final class ForgeEvents {
    /**
     * Each attribute keeps its own fixed modifier id, so replaceModifier can remove the previous
     * bonus before adding the new one and levels never stack.
     */
    private static final UUID SPEED_MODIFIER = UUID.fromString("31ad0fe8-9c8f-4e76-a457-7cb71a2dc101");
    private static final UUID SWIM_SPEED_MODIFIER = UUID.fromString("31ad0fe8-9c8f-4e76-a457-7cb71a2dc104");
    private static final UUID ATTACK_SPEED_MODIFIER = UUID.fromString("31ad0fe8-9c8f-4e76-a457-7cb71a2dc102");
    private static final UUID HEALTH_MODIFIER = UUID.fromString("31ad0fe8-9c8f-4e76-a457-7cb71a2dc103");

    private ForgeEvents() {
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void commandCompanion(PlayerInteractEvent.EntityInteract event) {
        CompanionEnchantments.commandCompanion(event);
    }

    @SubscribeEvent
    public static void tickCompanion(LivingEvent.LivingTickEvent event) {
        CompanionEnchantments.tickCompanion(event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void preventFriendlyTargets(LivingChangeTargetEvent event) {
        CompanionEnchantments.preventFriendlyTargets(event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void preventFriendlyDamage(LivingAttackEvent event) {
        CompanionEnchantments.preventFriendlyDamage(event);
    }

    /**
     * Runs at highest priority and cancels the interaction, so the name tag is not also applied as
     * a plain rename afterwards.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void bindTag(PlayerInteractEvent.EntityInteract event) {
        ItemStack stack = event.getItemStack();
        Entity target = event.getTarget();
        // Only a renamed name tag that carries at least one allowed enchantment and is used on a
        // non-player living entity goes any further.
        if (!(target instanceof LivingEntity living) || target instanceof Player ||
                !TagEnchantments.isNameTag(stack) || !stack.m_41788_() || !TagEnchantments.hasAllowedEnchantments(stack)) {
            return;
        }
        // Server-side work only; the client still cancels below, so both sides report the same
        // interaction result.
        if (!event.getLevel().f_46443_) {
            living.m_6593_(stack.m_41786_());
            if (living instanceof Mob mob) {
                mob.m_21530_();
            }
            TagEnchantments.attach(living, stack);
            if (TagEnchantments.getLevel(living, ModEnchantments.TAME.get()) > 0) {
                CompanionEnchantments.bindOwner(living, event.getEntity());
            }
            // The tag is only consumed for players without instabuild; one tag binds one entity.
            if (!event.getEntity().m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            event.getEntity().m_5661_(Component.m_237113_("Enchantments bound to ")
                    .m_7220_(living.m_5446_())
                    .m_130940_(ChatFormatting.AQUA), true);
        }
        // The result is success on the client side and consume on the server, matching the side
        // that handles the swing.
        event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void addTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!TagEnchantments.isNameTag(stack) || !TagEnchantments.hasAllowedEnchantments(stack)) {
            return;
        }
        event.getToolTip().add(Component.m_237113_("Use on a named mob to bind these enchantments")
                .m_130940_(ChatFormatting.AQUA));
        event.getToolTip().add(Component.m_237113_("The tag does not occupy an armor slot")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    /**
     * Invulnerable cancels every attack, except one from a player with instabuild, so those
     * players can still remove the entity.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void invulnerability(LivingAttackEvent event) {
        if (TagEnchantments.getLevel(event.getEntity(), ModEnchantments.INVULNERABLE.get()) <= 0) {
            return;
        }
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof Player player && player.m_150110_().f_35937_) {
            return;
        }
        // Post-hurt enchantment effects still run on the server for a cancelled hit, as long as
        // there is an attacker.
        if (attacker != null && !event.getEntity().m_9236_().f_46443_) {
            runPostHurt(TagEnchantments.getAttachedTag(event.getEntity()), event.getEntity(), attacker);
        }
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void postHurtEffects(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof LivingEntity livingAttacker) {
            int strength = TagEnchantments.getLevel(livingAttacker, ModEnchantments.MORE_DAMAGE.get());
            if (strength > 0) {
                // Each MORE_DAMAGE level adds 30% to the hurt amount. For example, level 5 gives
                // 4.0 * 2.5 = 10.0.
                event.setAmount(event.getAmount() * (1.0F + strength * 0.3F));
            }
        }
        if (attacker != null) {
            runPostHurt(TagEnchantments.getAttachedTag(event.getEntity()), event.getEntity(), attacker);
        }
    }

    @SubscribeEvent
    public static void restoreAttributes(EntityJoinLevelEvent event) {
        if (!event.getLevel().f_46443_ && event.getEntity() instanceof LivingEntity living) {
            // Rebuilds the attribute modifiers whenever the entity joins the level, without
            // topping up health.
            synchronizeAttributes(living, false);
        }
    }

    @SubscribeEvent
    public static void passiveRegeneration(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        // Checked every 5 ticks only, and only for entities that have a bound tag stored in their
        // persistent data.
        if (living.m_9236_().f_46443_ || living.f_19797_ % 5 != 0 || living.m_21224_()
                || !living.getPersistentData().m_128441_("GarlaNexItem")) {
            return;
        }
        int level = TagEnchantments.getLevel(living, ModEnchantments.PASSIVE_REGENERATION.get());
        if (level <= 0) {
            return;
        }
        int[] intervals = {600, 300, 150, 60, 20};
        // Levels above the table length clamp to the last entry. Level 1 heals 1 point every 600
        // ticks and level 5 every 20 ticks. All intervals are multiples of 5, so the 5-tick gate
        // cannot skip a heal.
        int interval = intervals[Math.min(level, intervals.length) - 1];
        if (living.f_19797_ % interval == 0 && living.m_21223_() < living.m_21233_()) {
            living.m_5634_(1.0F);
        }
    }

    /**
     * Merging on an anvil works per enchantment. Equal levels step up by one, unequal levels take
     * the larger, and the result is capped at the tag maximum.
     */
    @SubscribeEvent
    public static void combineNameTags(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        if (!TagEnchantments.isNameTag(left) || right.m_41619_()) {
            return;
        }
        Map<Enchantment, Integer> applied = TagEnchantments.getAllowedEnchantments(right);
        if (applied.isEmpty()) {
            return;
        }
        Map<Enchantment, Integer> result = new LinkedHashMap<>(TagEnchantments.getAllowedEnchantments(left));
        int changed = 0;
        for (Map.Entry<Enchantment, Integer> entry : applied.entrySet()) {
            Enchantment enchantment = entry.getKey();
            int current = result.getOrDefault(enchantment, 0);
            int addition = entry.getValue();
            int combined = current == addition ? current + 1 : Math.max(current, addition);
            int next = Math.min(combined, TagEnchantments.getMaximumTagLevel(enchantment));
            if (next > current) {
                result.put(enchantment, next);
                changed++;
            }
        }
        // If no level would rise, the vanilla anvil result is left unchanged.
        if (changed == 0) {
            return;
        }
        ItemStack output = left.m_41777_();
        output.m_41764_(1);
        EnchantmentHelper.m_44865_(result, output);
        String name = event.getName();
        if (name != null) {
            // A blank name clears the custom name, a non-blank name renames, and a null name
            // leaves the copied name as it is.
            if (name.isBlank()) {
                output.m_41787_();
            } else {
                output.m_41714_(Component.m_237113_(name));
            }
        }
        event.setOutput(output);
        // The cost is 2 per raised enchantment plus 1 when a name is given. For example, two
        // raised enchantments with a rename cost 5.
        event.setCost(Math.max(1, changed * 2 + (name == null ? 0 : 1)));
        event.setMaterialCost(1);
    }

    /**
     * The old maximum is captured first, so refillHealth can add only the gained maximum health.
     * For example, going from 20 to 24 with 10 health left gives 14.
     */
    public static void synchronizeAttributes(LivingEntity living, boolean refillHealth) {
        if (living.m_9236_().f_46443_) {
            return;
        }
        float oldMax = living.m_21233_();
        replaceModifier(living, Attributes.f_22279_, SPEED_MODIFIER, "Enchantable name tag speed",
                TagEnchantments.getLevel(living, ModEnchantments.MORE_SPEED.get()) * 0.1D);
        replaceModifier(living, ForgeMod.SWIM_SPEED.get(), SWIM_SPEED_MODIFIER, "Enchantable name tag swim speed",
                TagEnchantments.getLevel(living, ModEnchantments.MORE_SPEED.get()) * 0.1D);
        replaceModifier(living, Attributes.f_22283_, ATTACK_SPEED_MODIFIER, "Enchantable name tag attack speed",
                TagEnchantments.getLevel(living, ModEnchantments.FASTER_ATTACK_SPEED.get()) * 0.2D);
        replaceModifier(living, Attributes.f_22276_, HEALTH_MODIFIER, "Enchantable name tag health",
                TagEnchantments.getLevel(living, ModEnchantments.MORE_HEALTH.get()) * 0.12D);
        if (refillHealth && living.m_21233_() > oldMax) {
            living.m_21153_(Math.min(living.m_21233_(), living.m_21223_() + living.m_21233_() - oldMax));
        }
    }

    private static void replaceModifier(LivingEntity living, Attribute attribute, UUID id, String name, double value) {
        AttributeInstance instance = living.m_21051_(attribute);
        if (instance == null) {
            return;
        }
        instance.m_22120_(id);
        // The old modifier is always removed first. A level of zero leaves no modifier on the
        // attribute.
        if (value > 0.0D) {
            instance.m_22125_(new AttributeModifier(id, name, value, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    @SubscribeEvent
    public static void postAttackEffects(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_ || !(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
            return;
        }
        Map<Enchantment, Integer> enchantments = TagEnchantments.getAllowedEnchantments(TagEnchantments.getAttachedTag(attacker));
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            entry.getKey().m_7677_(attacker, event.getEntity(), entry.getValue());
        }
    }

    private static void runPostHurt(ItemStack tag, LivingEntity living, Entity attacker) {
        Map<Enchantment, Integer> enchantments = TagEnchantments.getAllowedEnchantments(tag);
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            entry.getKey().m_7675_(living, attacker, entry.getValue());
        }
    }
}
