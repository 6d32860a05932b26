/*
 * Companion behaviour for mobs bound to a player: bindOwner writes an owner id, a mode and a guard
 * anchor into the mob's persistent data, and every later decision reads those keys back. The event
 * handlers cycle the mode when the owner interacts, run follow, sit or patrol logic on every fifth
 * tick per mob, and block targeting and attacks between companions and protected entities. A mob
 * counts as tamed only while it has the owner tag and a positive TAME enchantment level. Once
 * either is gone, the tick handler restores any AI pause it made and then does nothing more.
 * Patrol bookkeeping, such as the returning flag and the repath, teleport and wander cooldowns,
 * lives in the same tag and is compared against level game time.
 */
package com.garlanex;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class CompanionEnchantments {

    /**
     * Keys into each mob's persistent data, where all companion state is kept. Renaming a key
     * leaves any value already written under the old name unread.
     */
    private static final String OWNER = "GarlaNexTameOwner";
    private static final String MODE = "GarlaNexTameMode";
    private static final String HOME_X = "GarlaNexGuardX";
    private static final String HOME_Y = "GarlaNexGuardY";
    private static final String HOME_Z = "GarlaNexGuardZ";
    private static final String HOME_SET = "GarlaNexGuardAnchorSet";
    private static final String NEXT_PATROL = "GarlaNexNextPatrol";
    private static final String NEXT_HOME_REPATH = "GarlaNexNextHomeRepath";
    private static final String NEXT_HOME_TELEPORT = "GarlaNexNextHomeTeleport";
    private static final String RETURNING_HOME = "GarlaNexReturningHome";
    private static final String AI_PAUSED = "GarlaNexPausedAI";
    /**
     * Values stored under MODE. commandCompanion cycles them with (mode + 1) % 3, so they must
     * stay 0, 1 and 2 in this order.
     */
    private static final int FOLLOW = 0;
    private static final int SIT = 1;
    private static final int PATROL = 2;
    /**
     * Patrol radius indexed by GUARD level. Level 1 gives 32 and level 5 gives 8, higher levels
     * clamp to 8, and with no GUARD level getPatrolRadius falls back to 16.
     */
    private static final int[] GUARD_RADII = {32, 26, 20, 14, 8};

    private CompanionEnchantments() {
    }

    /**
     * Only Mob targets are bound and anything else is ignored. Each call overwrites the owner id
     * and moves the guard anchor to the mob's current position, while an existing mode is kept.
     */
    public static void bindOwner(LivingEntity target, Player owner) {
        if (!(target instanceof Mob mob)) {
            return;
        }
        CompoundTag tag = mob.getPersistentData();
        tag.m_128362_(OWNER, owner.m_20148_());
        // Rebinding keeps the mode chosen earlier, so only a mob that has no MODE key yet starts
        // in FOLLOW.
        if (!tag.m_128441_(MODE)) {
            tag.m_128405_(MODE, FOLLOW);
        }
        setGuardHome(mob);
        mob.m_21530_();
        if (target instanceof TamableAnimal tamable) {
            tamable.m_21828_(owner);
            tamable.m_21839_(false);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void commandCompanion(PlayerInteractEvent.EntityInteract event) {
        // Acts only on the server, for an interaction by the stored owner on a mob that isTamed
        // accepts, and only when the player and item checks pass. Any other interaction falls
        // through to normal handling.
        if (!(event.getTarget() instanceof Mob mob)
                || event.getLevel().f_46443_
                || !event.getEntity().m_6144_()
                || !event.getItemStack().m_41619_()
                || !isTamed(mob)
                || !isOwner(mob, event.getEntity())) {
            return;
        }

        // (mode + 1) % 3 turns FOLLOW (0) into SIT (1), SIT into PATROL (2), and PATROL back into
        // FOLLOW.
        int mode = (mob.getPersistentData().m_128451_(MODE) + 1) % 3;
        mob.getPersistentData().m_128405_(MODE, mode);
        mob.m_6710_(null);
        mob.m_21573_().m_26573_();

        // Entering PATROL keeps an existing anchor rather than moving it. Leaving patrol clears
        // RETURNING_HOME, so a later patrol does not start out heading home.
        if (mode == PATROL) {
            ensureGuardHome(mob);
        } else {
            mob.m_147271_();
            mob.getPersistentData().m_128473_(RETURNING_HOME);
        }
        // Called for every mode so that switching away from SIT undoes the AI pause that
        // setSitting recorded.
        setSitting(mob, mode == SIT);

        // With GUARD level 3, for example, the patrol message reports GUARD_RADII[2], which is 20
        // blocks.
        String message = switch (mode) {
            case SIT -> mob.m_5446_().getString() + " will sit.";
            case PATROL -> {
                CompoundTag tag = mob.getPersistentData();
                yield mob.m_5446_().getString()
                        + " will guard its name-tag anchor at "
                        + tag.m_128451_(HOME_X) + ", "
                        + tag.m_128451_(HOME_Y) + ", "
                        + tag.m_128451_(HOME_Z)
                        + " within " + Math.round(getPatrolRadius(mob)) + " blocks.";
            }
            default -> mob.m_5446_().getString() + " will follow you.";
        };
        event.getEntity().m_5661_(Component.m_237113_(message).m_130940_(ChatFormatting.AQUA), true);
        // Cancelling with SUCCESS keeps later handlers and the default interaction from also
        // acting on this click.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void tickCompanion(LivingEvent.LivingTickEvent event) {
        // Each mob runs this only when its tick count plus its id is a multiple of 5, so different
        // mobs do their work on different ticks.
        if (!(event.getEntity() instanceof Mob mob) || mob.m_9236_().f_46443_ || !isCadenceTick(mob, 5)) {
            return;
        }
        // A mob that has lost its owner tag or its TAME level gets any AI pause restored and is
        // otherwise left alone.
        if (!isTamed(mob)) {
            restorePausedAI(mob);
            return;
        }
        if (!(mob.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // owner can be null here. Follow mode then stops moving through clearInvalidTarget, while
        // patrol carries on without an owner.
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(mob.getPersistentData().m_128342_(OWNER));
        int mode = mob.getPersistentData().m_128451_(MODE);
        // Applied again on every cadence tick, so the sit state keeps matching the stored mode
        // even if something else changed it.
        setSitting(mob, mode == SIT);
        if (mode == SIT) {
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
            return;
        }

        // Invalid targets are cleared and the owner's fights are adopted before the mode branch.
        // Patrolling companions therefore also help their owner, and patrol then drops any target
        // outside its area.
        clearInvalidTarget(mob, owner);
        if (owner != null && owner.m_9236_() == mob.m_9236_()) {
            findOwnerCombatTarget(mob, owner);
        }
        if (mode == PATROL) {
            patrol(level, mob);
            return;
        }
        if (owner == null || owner.m_9236_() != mob.m_9236_()) {
            return;
        }
        followOwner(level, mob, owner);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void preventFriendlyTargets(LivingChangeTargetEvent event) {
        LivingEntity source = event.getEntity();
        LivingEntity target = event.getNewTarget();
        if (target == null) {
            return;
        }
        if (isTamed(source)) {
            if (isProtectedFrom(source, target) || !isAllowedPatrolTarget(source, target)) {
                event.setNewTarget(null);
            }
        } else if (isTamed(target) && (source instanceof IronGolem || source instanceof Villager)) {
            event.setNewTarget(null);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void preventFriendlyDamage(LivingAttackEvent event) {
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof LivingEntity living && isTamed(living) && isProtectedFrom(living, event.getEntity())) {
            event.setCanceled(true);
        } else if (isTamed(event.getEntity()) && attacker instanceof IronGolem) {
            event.setCanceled(true);
        }
    }

    /**
     * A live target takes priority over following. Beyond 24 the mob tries to teleport, beyond 6
     * it paths toward the owner, and under 3 it stops. Between 3 and 6 nothing changes, so at a
     * distance of 4 a running path simply continues.
     */
    private static void followOwner(ServerLevel level, Mob mob, Player owner) {
        if (mob.m_5448_() != null && mob.m_5448_().m_6084_()) {
            return;
        }
        double distance = mob.m_20270_(owner);
        if (distance > 24.0) {
            teleportNearOwner(level, mob, owner);
        } else if (distance > 6.0) {
            mob.m_21573_().m_5624_(owner, 1.12);
        } else if (distance < 3.0) {
            mob.m_21573_().m_26573_();
        }
    }

    /**
     * Patrol works in stages around a fixed anchor. It first heads home when the mob or its target
     * has left the return radius, then keeps a live target inside the full radius, then scans for
     * hostiles on 20-tick cadence, and finally wanders to random points.
     */
    private static void patrol(ServerLevel level, Mob mob) {
        ensureGuardHome(mob);
        CompoundTag tag = mob.getPersistentData();
        BlockPos center = new BlockPos(tag.m_128451_(HOME_X), tag.m_128451_(HOME_Y), tag.m_128451_(HOME_Z));
        double radius = getPatrolRadius(mob);
        double radiusSquared = radius * radius;
        // The return radius is one block inside the patrol radius, with a floor of 2. With radius
        // 8 it is 7, so once the mob or its target is more than 7 blocks from the anchor, the mob
        // starts returning.
        double returnRadius = Math.max(2.0, radius - 1.0);
        double returnRadiusSquared = returnRadius * returnRadius;
        double distanceToCenterSquared = mob.m_20275_(center.m_123341_() + 0.5, center.m_123342_(), center.m_123343_() + 0.5);
        long gameTime = level.m_46467_();
        mob.m_21446_(center, (int) Math.ceil(radius));

        LivingEntity target = mob.m_5448_();
        boolean targetOutsideReturnTrip = target != null && (!target.m_6084_()
                || target.m_20275_(center.m_123341_() + 0.5, center.m_123342_() + 0.5, center.m_123343_() + 0.5)
                > returnRadiusSquared);
        // Either condition drops the target and sets the returning flag. A dead target also
        // triggers it.
        if (targetOutsideReturnTrip || distanceToCenterSquared > returnRadiusSquared) {
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
            tag.m_128379_(RETURNING_HOME, true);
        }
        if (tag.m_128471_(RETURNING_HOME)) {
            // 6.25 is 2.5 squared, so returning ends only within 2.5 blocks of the anchor centre.
            // That is well inside the return radius, so the mob does not switch straight back to
            // returning.
            if (distanceToCenterSquared <= 6.25) {
                tag.m_128473_(RETURNING_HOME);
                mob.m_21573_().m_26573_();
            } else {
                // A teleport is tried only beyond radius + 0.75 and at most once per 10 game
                // ticks. The time is stamped before the attempt, so a failed search is not
                // repeated on the very next cadence tick.
                double teleportRadius = radius + 0.75;
                if (distanceToCenterSquared > teleportRadius * teleportRadius) {
                    long nextTeleport = tag.m_128454_(NEXT_HOME_TELEPORT);
                    if (gameTime >= nextTeleport) {
                        tag.m_128356_(NEXT_HOME_TELEPORT, gameTime + 10);
                        if (teleportNearHome(level, mob, center)) {
                            return;
                        }
                    }
                }
                mob.m_21573_().m_26519_(center.m_123341_() + 0.5, center.m_123342_(), center.m_123343_() + 0.5, 1.15);
                tag.m_128356_(NEXT_HOME_REPATH, gameTime + 5);
                return;
            }
        }

        // Read again because the returning check above may have cleared the target.
        target = mob.m_5448_();
        if (target != null && target.m_6084_() && target.m_20275_(center.m_123341_() + 0.5, center.m_123342_() + 0.5,
                center.m_123343_() + 0.5) <= radiusSquared) {
            return;
        }
        if (target != null) {
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
        }

        if (distanceToCenterSquared > radiusSquared) {
            long nextRepath = tag.m_128454_(NEXT_HOME_REPATH);
            if (mob.m_21573_().m_26571_() || gameTime >= nextRepath) {
                mob.m_21573_().m_26519_(center.m_123341_() + 0.5, center.m_123342_(), center.m_123343_() + 0.5, 1.05);
                tag.m_128356_(NEXT_HOME_REPATH, gameTime + 20);
            }
            return;
        }

        // The hostile scan runs only on this mob's 20-tick cadence. It picks the candidate closest
        // to the companion among untamed monsters whose distance from the anchor centre is within
        // radius. The distance check is needed because the box query also returns mobs in its
        // corners, outside the circle.
        if (isCadenceTick(mob, 20)) {
            AABB area = new AABB(center).m_82400_(radius);
            Mob closest = null;
            double closestDistance = Double.MAX_VALUE;
            for (Mob candidate : level.m_6443_(Mob.class, area, entity -> entity != mob
                    && entity.m_6084_()
                    && (entity instanceof Enemy || entity.m_6095_().m_20674_() == MobCategory.MONSTER)
                    && !isTamed(entity)
                    && entity.m_20275_(center.m_123341_() + 0.5, center.m_123342_() + 0.5,
                    center.m_123343_() + 0.5) <= radiusSquared)) {
                double distance = mob.m_20280_(candidate);
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closest = candidate;
                }
            }
            if (closest != null) {
                mob.m_6710_(closest);
                return;
            }
        }

        // The mob wanders only when the navigation check passes and the cooldown has run out. The
        // point's distance from the centre is 2 plus a random multiple of max(2.0, radius - 2.0);
        // with radius 20 that multiplier is 18. The next wander is then delayed by at least 60
        // ticks.
        long nextPatrol = tag.m_128454_(NEXT_PATROL);
        if (mob.m_21573_().m_26571_() && gameTime >= nextPatrol) {
            double angle = mob.m_217043_().m_188500_() * Math.PI * 2.0;
            double distance = 2.0 + mob.m_217043_().m_188500_() * Math.max(2.0, radius - 2.0);
            double x = center.m_123341_() + 0.5 + Math.cos(angle) * distance;
            double z = center.m_123343_() + 0.5 + Math.sin(angle) * distance;
            mob.m_21573_().m_26519_(x, center.m_123342_(), z, 0.9);
            tag.m_128356_(NEXT_PATROL, gameTime + 60 + mob.m_217043_().m_188503_(81));
        }
    }

    /**
     * The owner's attacker is tried first and lastTarget second. Each is used only when its
     * timestamp is at most 200 ticks behind the owner's tick count and isValidOwnerTarget accepts
     * it.
     */
    private static void findOwnerCombatTarget(Mob mob, Player owner) {
        if (mob.m_5448_() != null && mob.m_5448_().m_6084_()) {
            return;
        }
        LivingEntity attacker = owner.m_21188_();
        if (owner.f_19797_ - owner.m_21213_() <= 200 && isValidOwnerTarget(mob, attacker)) {
            mob.m_6710_(attacker);
            return;
        }
        LivingEntity lastTarget = owner.m_21214_();
        if (owner.f_19797_ - owner.m_21215_() <= 200 && isValidOwnerTarget(mob, lastTarget)) {
            mob.m_6710_(lastTarget);
        }
    }

    /**
     * A candidate must be alive, must not be a player, and must not be protected from this
     * companion.
     */
    private static boolean isValidOwnerTarget(Mob attacker, LivingEntity candidate) {
        return candidate != null && candidate.m_6084_() && !(candidate instanceof Player)
                && !isProtectedFrom(attacker, candidate);
    }

    /**
     * Outside patrol any target is allowed here, and a returning patrol companion is allowed none.
     * Otherwise the target must lie within the same return radius that patrol uses, so both checks
     * agree on the area.
     */
    private static boolean isAllowedPatrolTarget(LivingEntity companion, LivingEntity target) {
        CompoundTag tag = companion.getPersistentData();
        if (tag.m_128451_(MODE) != PATROL) {
            return true;
        }
        if (tag.m_128471_(RETURNING_HOME)) {
            return false;
        }
        BlockPos center = new BlockPos(tag.m_128451_(HOME_X), tag.m_128451_(HOME_Y), tag.m_128451_(HOME_Z));
        double radius = Math.max(2.0, getPatrolRadius(companion) - 1.0);
        return target.m_20275_(center.m_123341_() + 0.5, center.m_123342_() + 0.5, center.m_123343_() + 0.5)
                <= radius * radius;
    }

    private static void clearInvalidTarget(Mob mob, Player owner) {
        LivingEntity target = mob.m_5448_();
        if (target != null && (!target.m_6084_() || isProtectedFrom(mob, target))) {
            mob.m_6710_(null);
        }
        // When no owner was found, a following companion stops instead of continuing an old path.
        if (owner == null && mob.getPersistentData().m_128451_(MODE) == FOLLOW) {
            mob.m_21573_().m_26573_();
        }
    }

    /**
     * Players, villagers and iron golems are always protected. Another tamed mob is protected only
     * when both store the same owner id, so companions of different owners can fight each other.
     */
    private static boolean isProtectedFrom(LivingEntity companion, LivingEntity target) {
        if (target instanceof Player) {
            return true;
        }
        if (target instanceof Villager || target instanceof IronGolem) {
            return true;
        }
        if (!isTamed(target)) {
            return false;
        }
        CompoundTag leftData = companion.getPersistentData();
        CompoundTag rightData = target.getPersistentData();
        return leftData.m_128403_(OWNER)
                && rightData.m_128403_(OWNER)
                && leftData.m_128342_(OWNER).equals(rightData.m_128342_(OWNER));
    }

    /**
     * Searches 12 spots 3 or 5 blocks around the owner, starting at an index taken from a hash of
     * the mob's id so that several companions spread out. A spot must pass the check on the block
     * below and the level's bounds check, stay half a block clear of the owner's box, and be
     * accepted by the mob's move call. If no spot qualifies, the mob stays where it is.
     */
    private static void teleportNearOwner(ServerLevel level, Mob mob, Player owner) {
        int[][] offsets = {{-3, 0}, {3, 0}, {0, -3}, {0, 3}, {-3, -3}, {3, -3}, {-3, 3}, {3, 3},
                {-5, 0}, {5, 0}, {0, -5}, {0, 5}};
        int start = Math.floorMod(mob.m_20148_().hashCode(), offsets.length);
        // Heights are tried in the order the owner's level, one up, one down, two up, then two
        // down.
        for (int drop : new int[]{0, 1, -1, 2, -2}) {
            for (int index = 0; index < offsets.length; index++) {
                int[] offset = offsets[(start + index) % offsets.length];
                double x = owner.m_20185_() + offset[0] + 0.5;
                double y = owner.m_20186_() + drop;
                double z = owner.m_20189_() + offset[1] + 0.5;
                AABB bounds = mob.m_20191_().m_82386_(x - mob.m_20185_(), y - mob.m_20186_(), z - mob.m_20189_());
                if (!level.m_8055_(BlockPos.m_274561_(x, y - 1.0, z)).m_60795_()
                        && level.m_45756_(mob, bounds)
                        && !bounds.m_82381_(owner.m_20191_().m_82400_(0.5))
                        && mob.m_20984_(x, y, z, false)) {
                    mob.m_21573_().m_26573_();
                    return;
                }
            }
        }
    }

    /**
     * Runs the same search around the anchor using 9 offsets at distance 0 or 2, starting from an
     * index based on the entity id. Spots that fail the level check on feet are skipped before any
     * bounds work. It returns true only when a spot was used, so that patrol can fall back to
     * pathing.
     */
    private static boolean teleportNearHome(ServerLevel level, Mob mob, BlockPos home) {
        int[][] offsets = {{0, 0}, {-2, 0}, {2, 0}, {0, -2}, {0, 2}, {-2, -2}, {2, -2}, {-2, 2}, {2, 2}};
        int start = Math.floorMod(mob.m_19879_(), offsets.length);
        for (int drop : new int[]{0, 1, -1, 2, -2}) {
            for (int index = 0; index < offsets.length; index++) {
                int[] offset = offsets[(start + index) % offsets.length];
                double x = home.m_123341_() + offset[0] + 0.5;
                double y = home.m_123342_() + drop;
                double z = home.m_123343_() + offset[1] + 0.5;
                BlockPos feet = BlockPos.m_274561_(x, y, z);
                if (!level.m_46805_(feet)) {
                    continue;
                }
                AABB bounds = mob.m_20191_().m_82386_(x - mob.m_20185_(), y - mob.m_20186_(), z - mob.m_20189_());
                if (!level.m_8055_(feet.m_7495_()).m_60795_()
                        && level.m_45756_(mob, bounds)
                        && mob.m_20984_(x, y, z, false)) {
                    mob.m_21573_().m_26573_();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * floorMod keeps the result non-negative even if the sum is negative. For example, tick 7 with
     * id 3 gives 10, which passes for interval 5.
     */
    private static boolean isCadenceTick(Entity entity, int interval) {
        return Math.floorMod(entity.f_19797_ + entity.m_19879_(), interval) == 0;
    }

    private static double getPatrolRadius(LivingEntity entity) {
        int level = TagEnchantments.getLevel(entity, ModEnchantments.GUARD.get());
        // Level 2 reads GUARD_RADII[1], which is 26. Level 9 clamps to index 4, which is 8.
        return level > 0 ? GUARD_RADII[Math.min(level, GUARD_RADII.length) - 1] : 16.0;
    }

    /**
     * Anchors at the mob's current block and clears the return flag and both home cooldowns, so a
     * moved anchor never carries over a homeward trip or a teleport delay from the old one.
     */
    private static void setGuardHome(Mob mob) {
        BlockPos anchor = mob.m_20183_();
        CompoundTag tag = mob.getPersistentData();
        tag.m_128405_(HOME_X, anchor.m_123341_());
        tag.m_128405_(HOME_Y, anchor.m_123342_());
        tag.m_128405_(HOME_Z, anchor.m_123343_());
        tag.m_128379_(HOME_SET, true);
        tag.m_128473_(RETURNING_HOME);
        tag.m_128473_(NEXT_HOME_REPATH);
        tag.m_128473_(NEXT_HOME_TELEPORT);
    }

    /**
     * Leaves an existing anchor alone and recreates it from the current position only when a
     * coordinate is missing.
     */
    private static void ensureGuardHome(Mob mob) {
        CompoundTag tag = mob.getPersistentData();
        if (!tag.m_128441_(HOME_X) || !tag.m_128441_(HOME_Y) || !tag.m_128441_(HOME_Z)) {
            setGuardHome(mob);
            return;
        }
        if (!tag.m_128471_(HOME_SET)) {
            tag.m_128379_(HOME_SET, true);
        }
    }

    /**
     * The pause is applied only when the preceding check on the mob is false, and AI_PAUSED
     * records that this code made the change. Standing up therefore reverses only pauses made
     * here.
     */
    private static void setSitting(Mob mob, boolean sitting) {
        CompoundTag tag = mob.getPersistentData();
        if (sitting) {
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
            if (!mob.m_21525_()) {
                mob.m_21557_(true);
                tag.m_128379_(AI_PAUSED, true);
            }
        } else if (tag.m_128471_(AI_PAUSED)) {
            mob.m_21557_(false);
            tag.m_128473_(AI_PAUSED);
        }
        // The tamable flag is written only when it differs from the wanted state.
        if (mob instanceof TamableAnimal tamable && tamable.m_21827_() != sitting) {
            tamable.m_21839_(sitting);
        }
    }

    private static void restorePausedAI(Mob mob) {
        CompoundTag tag = mob.getPersistentData();
        if (tag.m_128471_(AI_PAUSED)) {
            mob.m_21557_(false);
            tag.m_128473_(AI_PAUSED);
        }
    }

    /**
     * Needs both the owner tag and a positive TAME level. An entity that is not living never
     * counts as tamed.
     */
    private static boolean isTamed(Entity entity) {
        return entity instanceof LivingEntity living
                && living.getPersistentData().m_128403_(OWNER)
                && TagEnchantments.getLevel(living, ModEnchantments.TAME.get()) > 0;
    }

    /**
     * Compares the stored owner id with the player's id, and returns false when no owner is
     * stored.
     */
    private static boolean isOwner(Entity companion, Player player) {
        return companion.getPersistentData().m_128403_(OWNER)
                && companion.getPersistentData().m_128342_(OWNER).equals(player.m_20148_());
    }
}
