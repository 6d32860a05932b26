/*
 * Forge event handlers that bind enchanted name tags onto living entities and then apply the tag's
 * enchantments as events fire. Companion events are forwarded unchanged to CompanionEnchantments.
 * Binding stores the tag through TagEnchantments.attach, and later handlers read levels back from
 * the entity with TagEnchantments.getLevel. Attribute bonuses are kept as multiply-total modifiers
 * under fixed UUIDs and are rebuilt by synchronizeAttributes when an entity joins a level.
 * Handlers that alter entities first check the level flag f_46443_ and stay idle when it is true.
 */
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

public final class ForgeEvents {
    /**
     * Fixed ids let replaceModifier find and remove the modifier it added earlier. Each attribute
     * needs its own id, and changing one would leave modifiers already added under the old id in
     * place.
     */
    private static final UUID SPEED_MODIFIER = UUID.fromString("31ad0fe8-9c8f-4e76-a457-7cb71a2dc101");
    private static final UUID SWIM_SPEED_MODIFIER = UUID.fromString("31ad0fe8-9c8f-4e76-a457-7cb71a2dc104");
    private static final UUID ATTACK_SPEED_MODIFIER = UUID.fromString("31ad0fe8-9c8f-4e76-a457-7cb71a2dc102");
    private static final UUID HEALTH_MODIFIER = UUID.fromString("31ad0fe8-9c8f-4e76-a457-7cb71a2dc103");

    private ForgeEvents() {
    }

    /**
     * The four handlers below only delegate to CompanionEnchantments, and three of them run at
     * HIGHEST priority.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void commandCompanion(PlayerInteractEvent.EntityInteract interact) {
        CompanionEnchantments.commandCompanion(interact);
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
     * Runs at HIGHEST so that, once it cancels the interaction, the default interaction and
     * listeners that skip cancelled events do not also handle the tag. The target is resolved
     * through MultipartEntityCompatibility, so clicking a part binds to the whole entity. Players
     * are excluded, and the stack must pass isNameTag, the m_41788_ check and
     * hasAllowedEnchantments.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void bindTag(PlayerInteractEvent.EntityInteract interact) {
        ItemStack stack = interact.getItemStack();
        Entity clickedEntity = MultipartEntityCompatibility.resolveParent(interact.getTarget());
        if (!(clickedEntity instanceof LivingEntity target) || clickedEntity instanceof Player
                || !TagEnchantments.isNameTag(stack) || !stack.m_41788_()
                || !TagEnchantments.hasAllowedEnchantments(stack)) {
            return;
        }

        // Entity and stack changes happen only when f_46443_ is false. Either way the code still
        // reaches the cancellation below, so both sides treat the click as handled.
        if (!interact.getLevel().f_46443_) {
            target.m_6593_(stack.m_41786_());
            if (target instanceof Mob mob) {
                mob.m_21530_();
            }
            TagEnchantments.attach(target, stack);
            // TAME is read back from the entity after attach, so owner binding depends on the tag
            // data just stored.
            if (TagEnchantments.getLevel(target, ModEnchantments.TAME.get()) > 0) {
                CompanionEnchantments.bindOwner(target, interact.getEntity());
            }
            // Players with the ability flag f_35937_ keep the tag; for anyone else, one item is
            // removed from the stack.
            if (!interact.getEntity().m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            interact.getEntity().m_5661_(Component.m_237113_("Enchantments bound to ")
                    .m_7220_(target.m_5446_())
                    .m_130940_(ChatFormatting.AQUA), true);
        }
        // m_19078_ takes the side flag, so each side gets its matching result for the cancelled
        // interaction.
        interact.setCancellationResult(InteractionResult.m_19078_(interact.getLevel().f_46443_));
        interact.setCanceled(true);
    }

    @SubscribeEvent
    public static void addTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (TagEnchantments.isNameTag(stack) && TagEnchantments.hasAllowedEnchantments(stack)) {
            event.getToolTip().add(Component.m_237113_("Use on a named mob to bind these enchantments")
                    .m_130940_(ChatFormatting.AQUA));
            event.getToolTip().add(Component.m_237113_("The tag does not occupy an armor slot")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    /**
     * Cancels every attack on an entity whose tag has INVULNERABLE, unless the attacker is a
     * player with the f_35937_ ability flag. Before cancelling, the victim tag's post-hurt hooks
     * still run against a non-null attacker, so those reactions fire even though the hit is
     * dropped.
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
        if (attacker != null && !event.getEntity().m_9236_().f_46443_) {
            runPostHurt(TagEnchantments.getAttachedTag(event.getEntity()), event.getEntity(), attacker);
        }
        event.setCanceled(true);
    }

    /**
     * Scales damage by the attacker's MORE_DAMAGE level, then runs the victim tag's post-hurt
     * hooks against any attacker.
     */
    @SubscribeEvent
    public static void postHurtEffects(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof LivingEntity livingAttacker) {
            int strengthLevel = TagEnchantments.getLevel(livingAttacker, ModEnchantments.MORE_DAMAGE.get());
            if (strengthLevel > 0) {
                // Each level adds 30%. Level 2 gives 1 + 2 * 0.3 = 1.6, so 10 damage becomes 16,
                // and level 5 gives 2.5 times the damage.
                event.setAmount(event.getAmount() * (1.0F + strengthLevel * 0.3F));
            }
        }
        // A source with no m_7639_ entity skips the hooks, because runPostHurt passes the attacker
        // straight on.
        if (attacker != null) {
            runPostHurt(TagEnchantments.getAttachedTag(event.getEntity()), event.getEntity(), attacker);
        }
    }

    /**
     * Passes false, so health is left as it is and only the modifiers are rebuilt from the tag
     * levels.
     */
    @SubscribeEvent
    public static void restoreAttributes(EntityJoinLevelEvent event) {
        if (!event.getLevel().f_46443_ && event.getEntity() instanceof LivingEntity living) {
            synchronizeAttributes(living, false);
        }
    }

    @SubscribeEvent
    public static void passiveRegeneration(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        // Skips the tick when f_46443_ is set, when m_21224_ holds, or when the persistent data
        // lacks a compound (NBT type 10) under TagEnchantments.DATA_KEY. That last check filters
        // out untagged entities before getLevel is called.
        if (living.m_9236_().f_46443_ || living.m_21224_()
                || !living.getPersistentData().m_128425_(TagEnchantments.DATA_KEY, 10)) {
            return;
        }
        int level = TagEnchantments.getLevel(living, ModEnchantments.PASSIVE_REGENERATION.get());
        if (level <= 0) {
            return;
        }
        // Ticks between heals by level: 1 gives 600, 2 gives 300, 3 gives 150, 4 gives 60, and 5
        // or more gives 20.
        int interval = level < 2 ? 600 : level < 3 ? 300 : level < 4 ? 150 : level < 5 ? 60 : 20;
        // Heals 1 point when the level's time counter m_46467_ is a multiple of the interval, so
        // all entities at the same level heal on the same tick. For example, level 3 heals at
        // times 150, 300, 450 and so on, and only while m_21223_ is below m_21233_.
        if (living.m_9236_().m_46467_() % interval == 0L && living.m_21223_() < living.m_21233_()) {
            living.m_5634_(1.0F);
        }
    }

    /**
     * Merges enchantments from the right slot into a name tag in the left slot. Only right-side
     * enchantments that TagEnchantments allows are considered, and if none exist or none would
     * raise a level, the event is left untouched.
     */
    @SubscribeEvent
    public static void combineNameTags(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        if (!TagEnchantments.isNameTag(left) || right.m_41619_()) {
            return;
        }

        Map<Enchantment, Integer> additions = TagEnchantments.getAllowedEnchantments(right);
        if (additions.isEmpty()) {
            return;
        }

        Map<Enchantment, Integer> result = new LinkedHashMap<>(TagEnchantments.getAllowedEnchantments(left));
        int cost = 0;
        for (Map.Entry<Enchantment, Integer> addition : additions.entrySet()) {
            Enchantment enchantment = addition.getKey();
            int current = result.getOrDefault(enchantment, 0);
            int incoming = addition.getValue();
            // Equal levels step up by one; otherwise the higher level wins, and then the tag cap
            // applies. So 2 + 2 gives 3, 1 + 3 gives 3, and 3 + 1 stays 3 with no cost.
            int newLevel = current == incoming ? current + 1 : Math.max(current, incoming);
            newLevel = Math.min(newLevel, TagEnchantments.getMaximumTagLevel(enchantment));
            // cost counts only the enchantments actually raised, so an addition already at or
            // above the cap adds nothing.
            if (newLevel > current) {
                result.put(enchantment, newLevel);
                cost++;
            }
        }
        if (cost == 0) {
            return;
        }

        // The output starts from m_41777_ of the left stack, is set to count 1, and receives the
        // merged map.
        ItemStack output = left.m_41777_();
        output.m_41764_(1);
        EnchantmentHelper.m_44865_(result, output);
        String name = event.getName();
        // A null name leaves the name alone, a blank name takes the m_41787_ path, and any other
        // text becomes the output's name.
        if (name != null) {
            if (name.isBlank()) {
                output.m_41787_();
            } else {
                output.m_41714_(Component.m_237113_(name));
            }
        }
        event.setOutput(output);
        // The cost is two levels per raised enchantment, plus one when a name is given, and never
        // below 1. Two raises with a name cost 5.
        event.setCost(Math.max(1, cost * 2 + (name == null ? 0 : 1)));
        // Only one item is taken from the right slot.
        event.setMaterialCost(1);
    }

    /**
     * Re-derives four multiply-total modifiers from the entity's current tag levels, so it can be
     * called after any tag change without stacking bonuses. Speed and swim speed get 10% per
     * MORE_SPEED level, attack speed 20% per FASTER_ATTACK_SPEED level, and health 12% per
     * MORE_HEALTH level.
     */
    public static void synchronizeAttributes(LivingEntity living, boolean healHealthIncrease) {
        if (living.m_9236_().f_46443_) {
            return;
        }
        // Captured before the health modifier is replaced, so the gain can be measured afterwards.
        float oldMaxHealth = living.m_21233_();
        replaceModifier(living, Attributes.f_22279_, SPEED_MODIFIER,
                "Enchantable name tag speed",
                TagEnchantments.getLevel(living, ModEnchantments.MORE_SPEED.get()) * 0.10D);
        replaceModifier(living, ForgeMod.SWIM_SPEED.get(), SWIM_SPEED_MODIFIER,
                "Enchantable name tag swim speed",
                TagEnchantments.getLevel(living, ModEnchantments.MORE_SPEED.get()) * 0.10D);
        replaceModifier(living, Attributes.f_22283_, ATTACK_SPEED_MODIFIER,
                "Enchantable name tag attack speed",
                TagEnchantments.getLevel(living, ModEnchantments.FASTER_ATTACK_SPEED.get()) * 0.20D);
        replaceModifier(living, Attributes.f_22276_, HEALTH_MODIFIER,
                "Enchantable name tag health",
                TagEnchantments.getLevel(living, ModEnchantments.MORE_HEALTH.get()) * 0.12D);
        // Adds the gain to current health, capped at the new maximum. MORE_HEALTH 5 adds 0.6, so a
        // 20 maximum becomes 32, and 15 health becomes min(32, 15 + 12) = 27. A drop in maximum
        // changes nothing here.
        if (healHealthIncrease && living.m_21233_() > oldMaxHealth) {
            living.m_21153_(Math.min(living.m_21233_(), living.m_21223_() + living.m_21233_() - oldMaxHealth));
        }
    }

    /**
     * Removes any modifier with this id before adding the new one, so repeated calls keep at most
     * one. A zero or negative amount leaves the attribute without it, and entities lacking the
     * attribute are skipped.
     */
    private static void replaceModifier(LivingEntity living, Attribute attribute, UUID id, String name, double amount) {
        AttributeInstance instance = living.m_21051_(attribute);
        if (instance == null) {
            return;
        }
        instance.m_22120_(id);
        if (amount > 0.0D) {
            instance.m_22125_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    /**
     * Runs the m_7677_ hook of each enchantment on the attacker's attached tag, passing attacker,
     * victim and level. Only living attackers qualify.
     */
    @SubscribeEvent
    public static void postAttackEffects(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_
                || !(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
            return;
        }
        for (Map.Entry<Enchantment, Integer> entry : TagEnchantments.getAllowedEnchantments(
                TagEnchantments.getAttachedTag(attacker)).entrySet()) {
            entry.getKey().m_7677_(attacker, event.getEntity(), entry.getValue());
        }
    }

    /**
     * Calls each allowed enchantment's m_7675_ hook with victim, attacker and level, in map order.
     */
    private static void runPostHurt(ItemStack stack, LivingEntity victim, Entity attacker) {
        for (Map.Entry<Enchantment, Integer> entry : TagEnchantments.getAllowedEnchantments(stack).entrySet()) {
            entry.getKey().m_7675_(victim, attacker, entry.getValue());
        }
    }

    /**
     * Performs the same binding as bindTag, but for the EntityInteractSpecific event, and cancels
     * that event. Any change to the binding must be made in both handlers.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void bindMultipartTag(PlayerInteractEvent.EntityInteractSpecific interact) {
        ItemStack stack = interact.getItemStack();
        Entity clickedEntity = MultipartEntityCompatibility.resolveParent(interact.getTarget());
        if (!(clickedEntity instanceof LivingEntity target) || clickedEntity instanceof Player
                || !TagEnchantments.isNameTag(stack) || !stack.m_41788_()
                || !TagEnchantments.hasAllowedEnchantments(stack)) {
            return;
        }
        if (!interact.getLevel().f_46443_) {
            target.m_6593_(stack.m_41786_());
            if (target instanceof Mob mob) {
                mob.m_21530_();
            }
            TagEnchantments.attach(target, stack);
            if (TagEnchantments.getLevel(target, ModEnchantments.TAME.get()) > 0) {
                CompanionEnchantments.bindOwner(target, interact.getEntity());
            }
            if (!interact.getEntity().m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            interact.getEntity().m_5661_(Component.m_237113_("Enchantments bound to ")
                    .m_7220_(target.m_5446_())
                    .m_130940_(ChatFormatting.AQUA), true);
        }
        interact.setCancellationResult(InteractionResult.m_19078_(interact.getLevel().f_46443_));
        interact.setCanceled(true);
    }
}
