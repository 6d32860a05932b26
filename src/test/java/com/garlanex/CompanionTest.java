/*
 * Checks companion behaviour given by a TAME tag on a test wolf type. The owner cycles sit, anchor
 * patrol and follow by using ItemStack.f_41583_ with m_20260_ set. A following pet closes distance
 * or stops by range, a patrolling pet picks zombies by distance from its anchor and returns home,
 * and a pet joins its owner's fight but refuses the owner's friends. Stone floors are laid
 * wherever movement is tested.
 */
package com.garlanex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CompanionTest {
    /**
     * The factory builds an anonymous TamableAnimal, 0.6 by 0.85, in MobCategory.CREATURE.
     */
    static final EntityType<TamableAnimal> WOLF =
            new EntityType<>((t, l) -> new TamableAnimal(t, l) { }, MobCategory.CREATURE, 0.6F, 0.85F, "wolf");
    Scene s;
    ServerPlayer owner;

    @BeforeEach
    void setUp() {
        s = new Scene();
        owner = s.player("Owner", 0, 0, 0);
    }

    TamableAnimal pet(Player by, double x, double z, Object... more) {
        TamableAnimal pet = s.spawn(WOLF, x, 0, z);
        // Puts TAME at level 1 first and copies the extra pairs after it, so every pet is bound
        // with TAME.
        Object[] e = new Object[more.length + 2];
        e[0] = ModEnchantments.TAME;
        e[1] = 1;
        System.arraycopy(more, 0, e, 2, more.length);
        Scene.use(by, Scene.tag("Rex", e), pet);
        return pet;
    }

    static PlayerInteractEvent.EntityInteract click(Player p, LivingEntity m) {
        // m_20260_ stays set on p after the call.
        p.m_20260_(true);
        return Scene.use(p, ItemStack.f_41583_, m);
    }

    static String last(Player p) {
        return p.messages.get(p.messages.size() - 1).getString();
    }

    static DamageSource hit(LivingEntity by) {
        return by.m_269291_().m_269333_(by);
    }

    void floor(int r) {
        // Lays (2r + 1)^2 stone blocks at y -1, for example 121 for r = 5.
        for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++)
            s.level.m_46597_(new BlockPos(x, -1, z), Blocks.f_50069_.m_49966_());
    }

    @Test
    void ownerSneakClickCyclesSitPatrolFollow() {
        TamableAnimal pet = pet(owner, 2, 0);
        assertEquals(owner.m_20148_(), pet.m_21805_());
        ServerPlayer other = s.player("Other", 1, 0, 0);
        // Only the owner's click with m_20260_ set and ItemStack.f_41583_ counts. Another player's
        // click, the owner holding Items.f_42656_, or a click without m_20260_ each leave the
        // event uncancelled.
        assertFalse(click(other, pet).isCanceled());
        assertTrue(other.messages.isEmpty());
        owner.m_20260_(true);
        assertFalse(Scene.use(owner, new ItemStack(Items.f_42656_), pet).isCanceled());
        owner.m_20260_(false);
        assertFalse(Scene.use(owner, ItemStack.f_41583_, pet).isCanceled());

        PlayerInteractEvent.EntityInteract e = click(owner, pet);
        assertTrue(e.isCanceled());
        assertEquals(InteractionResult.SUCCESS, e.getCancellationResult());
        assertEquals("Rex will sit.", last(owner));
        assertTrue(pet.m_21525_() && pet.m_21827_());
        // With the owner 10 blocks off, the sitting pet gets no path destination.
        owner.m_6034_(12, 0, 0);
        s.tick(5);
        assertNull(pet.m_21573_().getDestination());
        click(owner, pet);
        // A pet with no GUARD level still reports a 16-block radius around the point where it was
        // bound.
        assertEquals("Rex will guard its name-tag anchor at 2, 0, 0 within 16 blocks.", last(owner));
        assertFalse(pet.m_21525_() || pet.m_21827_());
        click(owner, pet);
        assertEquals("Rex will follow you.", last(owner));
        s.tick(5);
        assertSame(owner, pet.m_21573_().getTargetEntity());

        TamableAnimal still = pet(owner, -2, 0);
        // With m_21557_ set, the second click leaves m_21525_ true, where above it was cleared.
        still.m_21557_(true);
        click(owner, still);
        click(owner, still);
        assertTrue(still.m_21525_());
    }

    @Test
    void followTeleportsWalksAndStopsByDistance() {
        floor(5);
        // From 40 blocks away the pet ends within 6 of the owner after 5 ticks with no
        // destination. At 10 and at 4.5 it paths to the owner at speed 1.12, and at 2 it stops.
        TamableAnimal pet = pet(owner, 40, 0);
        s.tick(5);
        assertTrue(pet.m_20270_(owner) < 6);
        assertNull(pet.m_21573_().getDestination());
        pet.m_6034_(10, 0, 0);
        s.tick(5);
        assertSame(owner, pet.m_21573_().getTargetEntity());
        assertEquals(1.12, pet.m_21573_().getSpeed());
        pet.m_6034_(4.5, 0, 0);
        s.tick(5);
        assertSame(owner, pet.m_21573_().getTargetEntity());
        pet.m_6034_(2, 0, 0);
        s.tick(5);
        assertNull(pet.m_21573_().getDestination());
    }

    @Test
    void patrolPicksNearestMonsterInRingAndReturnsHome() {
        TamableAnimal pet = pet(owner, 0.5, 0.5, ModEnchantments.GUARD, 5);
        click(owner, pet);
        click(owner, pet);
        pet.m_6034_(6.5, 0, 0.5);
        // Distances from the anchor (0.5, 0.5): the zombie at x 9 is 8.5 away, the one at the
        // anchor 0, and in about 6.7. So in is picked even though the zombie at 9 is nearer the
        // pet.
        s.spawn(EntityType.f_20501_, 9, 0, 0.5);
        Zombie in = s.spawn(EntityType.f_20501_, 6.5, 0, -2.5);
        s.spawn(EntityType.f_20501_, 0.5, 0, 0.5);
        s.tick(20);
        assertSame(in, pet.m_5448_());

        // 12 blocks from the anchor, the pet drops its m_5448_ and paths home at 1.15, and
        // m_6710_(in) is rejected at once. With a floor, its m_20275_ to home falls under 9 within
        // 10 ticks.
        pet.m_6034_(12.5, 0, 0.5);
        s.tick(5);
        assertNull(pet.m_5448_());
        assertEquals(new Vec3(0.5, 0, 0.5), pet.m_21573_().getDestination());
        assertEquals(1.15, pet.m_21573_().getSpeed());
        pet.m_6710_(in);
        assertNull(pet.m_5448_());
        floor(3);
        s.tick(10);
        assertTrue(pet.m_20275_(0.5, 0, 0.5) < 9);
    }

    @Test
    void helpsOwnerAndSparesFriends() {
        TamableAnimal pet = pet(owner, 4, 0), mate = pet(owner, -4, 0);
        ServerPlayer stranger = s.player("Stranger", 0, 0, 8);
        TamableAnimal foreign = pet(stranger, 0, 6);
        Zombie z = s.spawn(EntityType.f_20501_, 1, 0, 1);
        Mob v = s.spawn(EntityType.f_20492_, 0, 0, 3), g = s.spawn(EntityType.f_20460_, 0, 0, -3);
        owner.m_6469_(hit(z), 1);
        s.tick(5);
        assertSame(z, pet.m_5448_());

        // The owner, the stranger, the villager, the golem and the owner's other pet are all
        // rejected as m_6710_ values and cannot be hurt by the pet. The stranger's pet is accepted
        // and can be hurt.
        for (LivingEntity friend : List.of(owner, stranger, v, g, mate)) {
            pet.m_6710_(friend);
            assertNull(pet.m_5448_());
            assertFalse(friend.m_6469_(hit(pet), 1));
        }
        pet.m_6710_(foreign);
        assertSame(foreign, pet.m_5448_());
        assertTrue(foreign.m_6469_(hit(pet), 1));

        // In turn, the villager and golem reject the pet and cannot hurt it, while z accepts it
        // and can.
        g.m_6710_(pet);
        v.m_6710_(pet);
        z.m_6710_(pet);
        assertNull(g.m_5448_());
        assertNull(v.m_5448_());
        assertSame(pet, z.m_5448_());
        assertFalse(pet.m_6469_(hit(g), 1));
        assertTrue(pet.m_6469_(hit(z), 1));
    }
}
