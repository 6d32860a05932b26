/*
 * Runs per-tick abilities for server-side mobs whose persistent data holds a compound under
 * TagEnchantments.DATA_KEY, each gated by whether the mob's attached tag carries a given
 * enchantment. tickAbilities is the entry point and calls the nature, utility, flight,
 * self-destruct and shadow-clone handlers in that order on every tick. has caches the attached tag
 * in static fields shared by every handler, so repeated checks on one mob in one tick read the tag
 * once. Self-destruct and shadow clone keep their timers and flags in the mob's persistent data
 * under "GarlaNex" keys, compared with level time.
 */
package com.garlanex;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.RegistryObject;

public final class AbilityEvents {
    // Attached tag of the last queried mob, reused within the same tick
    private static Mob cachedMob;
    /**
     * Value of cachedMob's f_19797_ when the tag was loaded; a different value forces a reload.
     */
    private static int cachedTick;
    /**
     * Null means nothing is cached; if getAttachedTag returns null, the next has call reloads
     * instead of reusing it.
     */
    private static ItemStack cachedTag = null;

    private AbilityEvents() { }

    @SubscribeEvent
    public static void tickAbilities(LivingEvent.LivingTickEvent event) {
        // Only server-side mobs whose persistent data holds a compound (tag type 10) under
        // "GarlaNexItem" run any ability; the type check stops a same-named value of
        // another type from turning abilities on.
        if (!(event.getEntity() instanceof Mob mob) || !(mob.m_9236_() instanceof ServerLevel level) || !mob.getPersistentData().m_128425_(TagEnchantments.DATA_KEY, 10)) return;
        // Later handlers can overwrite what earlier ones set in the same tick; for example
        // tickExpanded calls m_6710_ after tickNature may already have done so.
        tickNature(level, mob);
        tickUtilities(level, mob);
        // Flight and self-destruct are gated here, while the other handlers check their
        // enchantments themselves.
        if (has(mob, ModEnchantments.FLIGHT)) tickFlight(level, mob);
        if (has(mob, ModEnchantments.SELF_DESTRUCT)) tickSelfDestruct(level, mob);
        tickShadowClone(level, mob);
    }

    /**
     * Reuses the cached tag only for the same mob object at the same f_19797_; any other mob in
     * between, such as one checked by isHostile during findHostiles, replaces the cache and the
     * next call reloads. The result is true when m_44843_ gives a level above zero for the
     * enchantment in that tag.
     */
    public static boolean has(Mob mob, RegistryObject<Enchantment> enchantment) {
        if (mob != cachedMob || mob.f_19797_ != cachedTick || cachedTag == null) {
            cachedTag = TagEnchantments.getAttachedTag(mob);
            cachedMob = mob;
            cachedTick = mob.f_19797_;
        }
        return EnchantmentHelper.m_44843_(enchantment.get(), cachedTag) > 0;
    }

    private static void tickNature(ServerLevel level, Mob mob) {
        // Only the first nature found in the order passive, neutral, boss, hostile applies, so a
        // mob carrying several never runs the later ones.
        if (has(mob, ModEnchantments.PASSIVE_NATURE)) {
            mob.m_6710_(null);
        } else if (has(mob, ModEnchantments.NEUTRAL_NATURE)) {
            LivingEntity attacker = mob.m_21188_();
            if (attacker != null) natureCombat(mob, attacker, 4.0F);
        } else if (has(mob, ModEnchantments.BOSS_NATURE)) {
            LivingEntity player = nearestPlayer(level, mob, 40.0D);
            if (player != null) natureCombat(mob, player, 8.0F);
        } else if (has(mob, ModEnchantments.HOSTILE_NATURE)) {
            LivingEntity target = nearestZombieTarget(level, mob, 35.0D);
            if (target != null) natureCombat(mob, target, 3.0F);
        }
    }

    private static LivingEntity nearestPlayer(ServerLevel level, Mob mob, double range) {
        Player nearest = null;
        // Starting the best distance at range squared (40 gives 1600) means only players strictly
        // inside the range qualify; with none, null is returned.
        double nearestDistance = range * range;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_7500_()) continue;
            double distance = mob.m_20280_(player);
            if (distance < nearestDistance) { nearest = player; nearestDistance = distance; }
        }
        return nearest;
    }

    // Targets what a zombie would: survival players, villagers, iron golems and baby turtles on the ground
    private static LivingEntity nearestZombieTarget(ServerLevel level, Mob mob, double range) {
        LivingEntity nearest = null;
        double nearestDistance = range * range;
        // The box is the mob's bounds grown by range, so its corners reach beyond range; the
        // squared-distance check below trims results to a sphere.
        for (Entity entity : level.m_6249_(mob, mob.m_20191_().m_82400_(range), EntitySelector.f_20402_)) {
            // Players count only when m_7500_ is false; other candidates must be a villager, an
            // iron golem, or a turtle for which both m_6162_ and m_20096_ are true, and every
            // candidate must pass m_6084_.
            if (!(entity instanceof LivingEntity candidate)
                    || !(candidate instanceof Player player ? !player.m_7500_()
                            : candidate instanceof AbstractVillager
                            || candidate instanceof IronGolem
                            || candidate instanceof Turtle baby && baby.m_6162_() && baby.m_20096_())
                    || !candidate.m_6084_()) continue;
            double distance = mob.m_20280_(candidate);
            if (distance < nearestDistance) { nearest = candidate; nearestDistance = distance; }
        }
        return nearest;
    }

    /**
     * Target and path are reset on every call, but a hit lands only when the squared distance is
     * at most 4 and f_19797_ is a multiple of 20, so at most once per 20 ticks; at tick 40 with
     * squared distance 3, the target takes the given damage.
     */
    private static void natureCombat(Mob mob, LivingEntity target, float damage) {
        if (!target.m_6084_()) return;
        mob.m_6710_(target);
        mob.m_21573_().m_5624_(target, 1.1D);
        if (mob.m_20280_(target) <= 4.0D && mob.f_19797_ % 20 == 0) {
            target.m_6469_(mob.m_269291_().m_269333_(mob), damage);
        }
    }

    private static void tickUtilities(ServerLevel level, Mob mob) {
        if (has(mob, ModEnchantments.WATER_BREATHING)) mob.m_20301_(mob.m_6062_());
        if (has(mob, ModEnchantments.AMBUSH)) {
            // The mob is visible only when it has no target and has either never been hurt or
            // was last hurt more than 120 ticks ago. Being attacked hides it for 120 ticks.
            if (mob.m_5448_() == null && (mob.m_21188_() == null || mob.f_19797_ - mob.m_21213_() > 120)) {
                mob.m_6842_(false);
            } else {
                mob.m_6842_(true);
            }
        }
        if (has(mob, ModEnchantments.EXPANDED_HOSTILITY)) tickExpanded(level, mob);
        // Every tenth tick, findHostiles in provoke mode makes each hostile mob within 32 blocks
        // call m_6710_ with this mob.
        if (mob.f_19797_ % 10 == 0 && has(mob, ModEnchantments.PROVOCATION)) findHostiles(level, mob, true);
    }

    private static void tickExpanded(ServerLevel level, Mob mob) {
        // Adding m_19879_ staggers rescans: at tick 37 with id 3, 40 % 10 is 0, so this mob
        // rescans while one with id 4 does not. A rescan also happens whenever the current target
        // is not a live hostile Mob within 32 blocks (1024 squared); otherwise the mob keeps
        // fighting it.
        if ((mob.f_19797_ + mob.m_19879_()) % 10 == 0 || !(mob.m_5448_() instanceof Mob target) || !target.m_6084_() || !isHostile(target) || mob.m_20280_(target) > 32.0D * 32.0D) {
            findHostiles(level, mob, false);
        } else {
            expandedCombat(mob, target);
        }
    }

    private static void findHostiles(ServerLevel level, Mob mob, boolean provoke) {
        Mob nearest = null;
        // Provoke mode changes the target of every hostile in the box and skips the nearest
        // search; the other mode picks the single nearest hostile strictly within 32 blocks.
        double nearestDistance = 32.0D * 32.0D;
        for (Entity entity : level.m_6443_(Mob.class, mob.m_20191_().m_82400_(32.0D), EntitySelector.f_20402_)) {
            if (entity == mob || !(entity instanceof Mob hostile)) continue;
            if (provoke) {
                if (isHostile(hostile)) hostile.m_6710_(mob);
            } else if (isHostile(hostile)) {
                double distance = mob.m_20280_(hostile);
                if (distance < nearestDistance) { nearest = hostile; nearestDistance = distance; }
            }
        }
        if (!provoke && nearest != null) expandedCombat(mob, nearest);
    }

    /**
     * On tagged mobs, passive nature always returns false and hostile or boss nature always
     * returns true; any other mob falls back to being an Enemy or in the MONSTER category.
     */
    private static boolean isHostile(Entity entity) {
        if (!(entity instanceof Mob mob)) return false;
        if (entity.getPersistentData().m_128425_(TagEnchantments.DATA_KEY, 10)) {
            if (has(mob, ModEnchantments.PASSIVE_NATURE)) return false;
            if (has(mob, ModEnchantments.HOSTILE_NATURE) || has(mob, ModEnchantments.BOSS_NATURE)) return true;
        }
        return entity instanceof Enemy || entity.m_6095_().m_20674_() == MobCategory.MONSTER;
    }

    private static void expandedCombat(Mob mob, Mob target) {
        if (!target.m_6084_()) return;
        mob.m_6710_(target);
        mob.m_21573_().m_5624_(target, 1.1D);
        if (mob.m_20280_(target) <= 4.0D && mob.f_19797_ % 20 == 0) {
            // If m_7327_ throws a RuntimeException, the hit falls back to a fixed 3 damage through
            // natureCombat, which also resets target and path again.
            try { mob.m_7327_(target); } catch (RuntimeException exception) { natureCombat(mob, target, 3.0F); }
        }
    }

    private static void tickFlight(ServerLevel level, Mob mob) {
        // f_19789_ is zeroed on every flight tick, with or without a target.
        mob.f_19789_ = 0.0F;
        LivingEntity target = mob.m_5448_();
        if (target != null && target.m_6084_()) {
            mob.m_20242_(true);
            mob.f_19789_ = 0.0F;
            mob.m_21573_().m_26573_();
            // Keeps horizontal motion and raises vertical motion to at least 0.18 while m_20096_
            // is true.
            if (mob.m_20096_()) mob.m_20334_(mob.m_20184_().f_82479_, Math.max(mob.m_20184_().f_82480_, 0.18D), mob.m_20184_().f_82481_);
            mob.m_21563_().m_24960_(target, 180.0F, 180.0F);
            // Aims at 45% of the target's m_20206_ above its base, slowing from 0.28 to 0.16 once
            // within 3 blocks.
            flyToward(mob, new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.45D, target.m_20189_()), mob.m_20270_(target) <= 3.0F ? 0.16D : 0.28D);
            return;
        }
        LivingEntity attacker = mob.m_21188_();
        // With no live target, flight continues only to flee an attacker within 16 blocks (256
        // squared); otherwise m_20242_ is set back to false.
        if (attacker != null && attacker.m_6084_() && mob.m_20280_(attacker) <= 16.0D * 16.0D) {
            defensiveFlight(mob, attacker);
        } else {
            mob.m_20242_(false);
        }
    }

    // Flies away from the attacker horizontally while rising above it
    private static void defensiveFlight(Mob mob, LivingEntity attacker) {
        mob.m_20242_(true); mob.f_19789_ = 0.0F;
        double x = mob.m_20185_() - attacker.m_20185_(); double z = mob.m_20189_() - attacker.m_20189_();
        // When the mob is almost straight above the attacker, the +x direction is used to avoid
        // dividing by a near-zero distance.
        double distance = Math.sqrt(x * x + z * z); if (distance < 0.01D) { x = 1.0D; z = 0.0D; distance = 1.0D; }
        // atan2 in degrees minus 90: moving away along +z (x 0, z 1) gives 90 minus 90, a yaw of
        // 0.
        float yaw = (float) (Math.atan2(z, x) * 180.0D / Math.PI) - 90.0F;
        mob.m_146922_(yaw); mob.m_5616_(yaw);
        flyToward(mob, new Vec3(mob.m_20185_() + x / distance * 6.0D, attacker.m_20186_() + 1.5D, mob.m_20189_() + z / distance * 6.0D), 0.30D);
    }

    /**
     * Blends 55% of the current motion with 45% of a step of length speed toward the destination;
     * from rest at speed 0.28 the new motion has length 0.126. Destinations under 0.1 blocks away
     * leave motion unchanged.
     */
    private static void flyToward(Mob mob, Vec3 destination, double speed) {
        Vec3 direction = destination.m_82546_(mob.m_20182_());
        if (direction.m_82556_() < 0.01D) return;
        Vec3 input = direction.m_82541_().m_82490_(speed);
        mob.m_20256_(mob.m_20184_().m_82490_(0.55D).m_82549_(input.m_82490_(0.45D)));
    }

    private static void hover(ServerLevel level, Mob mob) {
        // m_19879_ times 11 shifts the sine phase so mobs with different ids bob out of step; the
        // added vertical push stays within plus or minus 0.025.
        double bob = Math.sin((level.m_46467_() + mob.m_19879_() * 11L) * 0.14D) * 0.025D;
        mob.m_20256_(mob.m_20184_().m_82542_(0.72D, 0.55D, 0.72D).m_82520_(0.0D, bob, 0.0D));
    }

    // The fuse grows each tick while the target stays close and visible, and explodes at 30
    private static void tickSelfDestruct(ServerLevel level, Mob mob) {
        // While level time is below GarlaNexNextSelfDestruct, the method returns before the fuse
        // changes.
        CompoundTag persistent = mob.getPersistentData(); int fuse = persistent.m_128451_("GarlaNexSelfDestructFuse"); if (level.m_46467_() < persistent.m_128454_("GarlaNexNextSelfDestruct")) return;
        // Arming needs the target within 3 blocks (9 squared) and m_142582_ true; once armed, the
        // fuse climbs while the target stays within 7 blocks (49) and m_142582_ holds, and drops
        // by one otherwise without going below 0. For example, fuse 5 with the target 8 blocks
        // away (64) falls to 4.
        LivingEntity target = mob.m_5448_(); if (fuse <= 0) fuse = target != null && mob.m_20280_(target) < 9.0D && mob.m_142582_(target) ? 1 : 0; else fuse = target != null && mob.m_20280_(target) <= 49.0D && mob.m_142582_(target) ? fuse + 1 : Math.max(0, fuse - 1);
        // The sound plays on any tick the fuse equals 1, including when a falling fuse passes
        // through 1; m_26573_ on the navigation runs on every tick the fuse is above 0.
        if (fuse > 0) mob.m_21573_().m_26573_(); if (fuse == 1) mob.m_5496_(SoundEvents.f_11837_, 1.0F, 0.5F); persistent.m_128405_("GarlaNexSelfDestructFuse", fuse);
        // After arming, 29 more ticks in range reach 30 and cause a power-3 explosion; with
        // INVULNERABLE the fuse resets and a 100-tick cooldown starts, otherwise m_146870_ is
        // called.
        if (fuse >= 30) { level.m_254849_(mob, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), 3.0F, Level.ExplosionInteraction.MOB); if (has(mob, ModEnchantments.INVULNERABLE)) { persistent.m_128405_("GarlaNexSelfDestructFuse", 0); persistent.m_128356_("GarlaNexNextSelfDestruct", level.m_46467_() + 100L); } else mob.m_146870_(); }
    }

    private static void tickShadowClone(ServerLevel level, Mob mob) {
        CompoundTag persistent = mob.getPersistentData();
        long now = level.m_46467_();
        // Flagged clones only wait for their expiry and return, so they never reach the spawn
        // code, whatever their own tag holds.
        if (persistent.m_128471_("GarlaNexShadowClone")) {
            if (now >= persistent.m_128454_("GarlaNexShadowCloneExpires")) {
                mob.m_146870_();
            }
            return;
        }
        if (!has(mob, ModEnchantments.SHADOW_CLONE)) return;
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_() || now < persistent.m_128454_("GarlaNexNextShadowClone")) return;
        // The 600-tick cooldown is stored before the two clones are created, 1.5 blocks on either
        // side along x.
        persistent.m_128356_("GarlaNexNextShadowClone", now + 600L);
        spawnClone(level, mob, target, 1.5D);
        spawnClone(level, mob, target, -1.5D);
    }

    private static void spawnClone(ServerLevel level, Mob source, LivingEntity target, double offset) {
        Entity spawned = source.m_6095_().m_20615_(level);
        if (!(spawned instanceof Mob clone)) return;
        CompoundTag nbt = source.m_20240_(new CompoundTag());
        // These keys are removed from the copied data before the clone loads it, so they are not
        // carried over from the source; the position is set right after.
        nbt.m_128473_("UUID"); nbt.m_128473_("Pos"); nbt.m_128473_("Motion"); nbt.m_128473_("Rotation"); nbt.m_128473_("Passengers"); nbt.m_128473_("Leash");
        clone.m_20258_(nbt); clone.m_6034_(source.m_20185_() + offset, source.m_20186_(), source.m_20189_());
        CompoundTag persistent = clone.getPersistentData();
        persistent.m_128379_("GarlaNexShadowClone", true);
        // Each clone lasts 240 ticks of level time, after which tickShadowClone calls m_146870_ on
        // it.
        persistent.m_128356_("GarlaNexShadowCloneExpires", level.m_46467_() + 240L);
        clone.m_6710_(target); level.m_7967_(clone);
    }
}
