/*
 * Checks that an enchanted name tag bound to a mob acts like worn gear, through the game's
 * enchanting, equipment and AI code. Before each test, setUp builds a fresh Scene with a player at
 * (0, 64, -5), and that player binds tags by right-clicking mobs through Scene.use. The enchanting
 * test adds three test enchantments to the static Forge registry. The equipment test compares a
 * bound zombie with an unbound one, and the two timing tests build Archer zombies that count their
 * own attacks while the scene ticks.
 */
package com.garlanex;

import static com.garlanex.ModEnchantments.FASTER_ATTACK_SPEED;
import static com.garlanex.ModEnchantments.INVULNERABLE;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MixinTest {
    private Scene scene;
    private ServerPlayer player;
    /**
     * Z offset handed out by archer(). It grows by 4 for each mob and starts at 0 in each test's
     * own instance.
     */
    private int row;

    @BeforeEach
    void setUp() {
        scene = new Scene();
        player = scene.player("P", 0, 64, -5);
    }

    /**
     * Registers an enchantment with this category and these flags under garlanex_mixintest, or
     * returns the one already there. The Forge registry is static and outlives each test's Scene,
     * so the containsKey guard lets repeated calls share one instance.
     */
    private static Enchantment armor(String path, EnchantmentCategory category, boolean treasure, boolean discoverable) {
        ResourceLocation id = new ResourceLocation("garlanex_mixintest", path);
        if (!ForgeRegistries.ENCHANTMENTS.containsKey(id)) {
            // The enchantment has no equipment slots. m_6591_ and m_6592_ answer the treasure and
            // discoverable flags as given, and m_6175_ answers 100 for every level.
            ForgeRegistries.ENCHANTMENTS.register(id, new Enchantment(Enchantment.Rarity.COMMON, category, new EquipmentSlot[0]) {
                public boolean m_6591_() { return treasure; }
                public boolean m_6592_() { return discoverable; }
                public int m_6175_(int level) { return 100; }
            });
        }
        return ForgeRegistries.ENCHANTMENTS.getValue(id);
    }

    /**
     * Maps each EnchantmentInstance that m_44817_ offers for a fresh stack at this cost, from
     * f_44947_ to f_44948_. assertNull on put fails the test if one enchantment comes back twice.
     */
    private static Map<Enchantment, Integer> results(int cost, Item item, boolean treasure) {
        Map<Enchantment, Integer> levels = new HashMap<>();
        for (EnchantmentInstance choice : EnchantmentHelper.m_44817_(cost, new ItemStack(item), treasure)) {
            assertNull(levels.put(choice.f_44947_, choice.f_44948_));
        }
        return levels;
    }

    @Test
    void enchantingTableOnNameTag() {
        ItemStack tag = new ItemStack(Items.f_42656_);
        for (int seed = 0; seed < 200; seed++) {
            // Shelf counts cycle through 0..19, so counts above 15 are covered too.
            int shelves = seed % 20, cost[] = new int[3];
            for (int slot = 0; slot < 3; slot++) cost[slot] = EnchantmentHelper.m_220287_(RandomSource.m_216335_(seed * 7919L), slot, shelves, tag);
            // Costs must be at least 1 and must not fall from slot 0 to slot 2. The top slot must
            // be at least twice the shelf count capped at 15: 7 shelves need 14 or more, and 19
            // shelves need 30 or more.
            assertTrue(cost[0] >= 1 && cost[0] <= cost[1] && cost[1] <= cost[2] && cost[2] >= 2 * Math.min(shelves, 15));
        }
        // Forty shelves on seed 0 pin the top slot at exactly 30, the same floor that 15 shelves
        // give.
        assertEquals(30, EnchantmentHelper.m_220287_(RandomSource.m_216335_(0), 2, 40, tag));

        // treasure is an armor enchantment that is both treasure and discoverable, hidden is armor
        // but neither, and bow is discoverable but in the BOW category.
        Enchantment treasure = armor("treasure", EnchantmentCategory.ARMOR, true, true);
        Enchantment hidden = armor("hidden", EnchantmentCategory.ARMOR, false, false);
        Enchantment bow = armor("bow", EnchantmentCategory.BOW, false, true);
        Map<Enchantment, Integer> plain = results(40, Items.f_42656_, false);
        Map<Enchantment, Integer> all = results(40, Items.f_42656_, true);
        assertEquals(5, plain.get(FASTER_ATTACK_SPEED.get()));
        assertEquals(5, plain.get(Enchantments.f_44972_));
        // Dropping the cost from 40 to 30 lowers f_44972_ from 5 to 4.
        assertEquals(4, results(30, Items.f_42656_, false).get(Enchantments.f_44972_));
        assertEquals(3, plain.get(Enchantments.f_44970_));
        assertFalse(plain.containsKey(INVULNERABLE.get())); // 5..35 misses 40
        assertFalse(plain.containsKey(treasure));
        assertEquals(1, all.get(treasure));
        assertFalse(all.containsKey(hidden) || all.containsKey(bow));
        all.keySet().forEach(e -> assertTrue(TagEnchantments.isAllowed(e)));

        // extras turns true once some seed yields more than one pick, so the test fails if no seed
        // ever gives more than the first pick.
        boolean extras = false;
        for (int seed = 0; seed < 20; seed++) {
            // Seed s asks m_220297_ for the tag at level 10 + s without treasure, which covers
            // levels 10 to 29.
            List<EnchantmentInstance> picks = EnchantmentHelper.m_220297_(RandomSource.m_216335_(seed), tag, 10 + seed, false);
            assertFalse(picks.isEmpty());
            extras |= picks.size() > 1;
            Set<Enchantment> seen = new HashSet<>();
            for (EnchantmentInstance pick : picks) {
                Enchantment e = pick.f_44947_;
                // seen.add returns false on a repeat, so this one check rejects duplicates,
                // unallowed enchantments, treasure ones and undiscoverable ones.
                assertTrue(seen.add(e) && TagEnchantments.isAllowed(e) && !e.m_6591_() && e.m_6592_());
                assertTrue(pick.f_44948_ <= TagEnchantments.getMaximumTagLevel(e));
            }
        }
        assertTrue(extras);

        // The helmet stack is the control. It still gets f_44970_ at 3 and the treasure
        // enchantment, but not f_44972_ or FASTER_ATTACK_SPEED, which the tag is offered.
        Map<Enchantment, Integer> helmet = results(40, Items.f_42407_, true);
        assertEquals(3, helmet.get(Enchantments.f_44970_));
        assertFalse(helmet.containsKey(Enchantments.f_44972_) || helmet.containsKey(FASTER_ATTACK_SPEED.get()));
        assertTrue(helmet.containsKey(treasure));
        assertTrue(EnchantmentHelper.m_220297_(RandomSource.m_216335_(1), new ItemStack(Items.f_42407_), 20, false)
                .stream().noneMatch(p -> ForgeRegistries.ENCHANTMENTS.getKey(p.f_44947_).m_135827_().equals("garlanex")));
    }

    @Test
    void boundTagCountsAsEquipment() {
        // plain never gets a tag and is the baseline: it must read level 0 and have four equipment
        // stacks.
        Zombie bound = scene.spawn(EntityType.f_20501_, 1, 64, 0), plain = scene.spawn(EntityType.f_20501_, 2, 64, 0);
        ItemStack helmet = new ItemStack(Items.f_42407_);
        EnchantmentHelper.m_44865_(Map.of(Enchantments.f_44970_, 3), helmet);
        bound.m_8061_(EquipmentSlot.HEAD, helmet);
        Scene.use(player, Scene.tag("Rex", FASTER_ATTACK_SPEED, 3, Enchantments.f_44970_, 1), bound);
        assertEquals(3, EnchantmentHelper.m_44836_(FASTER_ATTACK_SPEED.get(), bound));
        // The helmet holds f_44970_ at 3 and the tag holds it at 1. The zombie reads 3, not 4, so
        // the two levels are not summed.
        assertEquals(3, EnchantmentHelper.m_44836_(Enchantments.f_44970_, bound));
        assertEquals(0, EnchantmentHelper.m_44836_(FASTER_ATTACK_SPEED.get(), plain));
        // The bound zombie's m_6168_ yields its four usual stacks plus the tag as a fifth, with
        // the helmet at index 3 and the name tag at index 4.
        List<ItemStack> slots = slots(bound);
        assertEquals(5, slots.size());
        assertSame(helmet, slots.get(3));
        assertTrue(slots.get(4).m_150930_(Items.f_42656_));
        assertEquals(3, EnchantmentHelper.m_44843_(FASTER_ATTACK_SPEED.get(), slots.get(4)));
        assertEquals(4, slots(plain).size());
    }

    /**
     * Copies the Iterable from m_6168_ into a list so the tests can count it and index into it.
     */
    private static List<ItemStack> slots(LivingEntity entity) {
        List<ItemStack> slots = new ArrayList<>();
        entity.m_6168_().forEach(slots::add);
        return slots;
    }

    /**
     * A Zombie that also implements CrossbowAttackMob. m_7327_ and m_6504_ only add to attacks and
     * call no super method. m_217043_ returns its own RandomSource seeded with 1, so every draw
     * through it repeats from run to run.
     */
    private static final class Archer extends Zombie implements CrossbowAttackMob {
        final RandomSource random = RandomSource.m_216335_(1);
        int attacks;

        public RandomSource m_217043_() { return random; }

        Archer(Level level) { super(level); }

        public void m_6504_(LivingEntity target, float power) { attacks++; }

        public boolean m_7327_(Entity target) { attacks++; return true; }
    }

    /**
     * Builds an Archer and binds a FASTER_ATTACK_SPEED tag only when level is above 0, so level-0
     * mobs carry none. It then puts the weapon in the main hand, adds the goal at priority 1, and
     * targets a fresh zombie one block away in x on the mob's own row.
     */
    private Archer archer(int level, Item weapon, Function<Archer, Goal> goal) {
        Archer mob = new Archer(scene.level);
        mob.m_6034_(0, 64, row += 4);
        scene.level.m_7967_(mob);
        if (level > 0) Scene.use(player, Scene.tag("A", FASTER_ATTACK_SPEED, level), mob);
        mob.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(weapon));
        mob.f_21345_.m_25352_(1, goal.apply(mob));
        mob.m_6710_(scene.spawn(EntityType.f_20501_, 1, 64, row));
        return mob;
    }

    @Test
    void fasterMelee() {
        // For each level, the table gives the countdown after the first tick and the hits after 60
        // ticks. Level 0 waits 20 ticks and lands 3 hits; level 5 halves the wait to 10 and lands
        // 6. Level 255 bottoms out at 1 and hits on every one of the 60 ticks.
        int[] levels = {0, 1, 5, 255}, intervals = {20, 17, 10, 1}, hits = {3, 4, 6, 60};
        Archer[] mobs = new Archer[4];
        for (int i = 0; i < 4; i++) mobs[i] = archer(levels[i], Items.f_42411_, a -> new MeleeAttackGoal(a, 1.0D, true));
        // One tick starts the goals, so the MeleeAttackGoal added in archer() is the first running
        // goal and can be read.
        scene.tick(1);
        for (int i = 0; i < 4; i++) {
            assertEquals(intervals[i], ((MeleeAttackGoal) mobs[i].f_21345_.getRunningGoals().get(0)).getTicksUntilNextAttack());
        }
        // 59 more ticks make 60 in all.
        scene.tick(59);
        for (int i = 0; i < 4; i++) assertEquals(hits[i], mobs[i].attacks);
    }

    @Test
    void fasterRangedBowAndCrossbow() {
        int[] levels = {0, 1, 5};
        Archer[][] mobs = new Archer[3][];
        for (int i = 0; i < 3; i++) {
            // The two goals with the f_42411_ item are a plain RangedAttackGoal with a fixed
            // 20-tick interval and a RangedBowAttackGoal; the crossbow goal gets the f_42717_
            // item.
            mobs[i] = new Archer[] {
                archer(levels[i], Items.f_42411_, a -> new RangedAttackGoal(a, 1.0D, 20, 20, 10.0F)),
                archer(levels[i], Items.f_42411_, a -> new RangedBowAttackGoal<>(a, 1.0D, 20, 10.0F)),
                archer(levels[i], Items.f_42717_, a -> new RangedCrossbowAttackGoal<>(a, 1.0D, 10.0F))};
        }
        Archer floor = archer(255, Items.f_42717_, a -> new RangedCrossbowAttackGoal<>(a, 1.0D, 10.0F));
        scene.tick(1);
        assertEquals(27, floor.m_21252_()); // 28-tick use kept at 1 remaining
        // 199 more ticks make the 200 over which attacks are counted.
        scene.tick(199);
        // Rows are levels 0, 1 and 5, and columns follow the goals as built: ranged, bow,
        // crossbow. At level 0 the goals manage 9, 5 and 3 attacks, and level 5 raises them to 19,
        // 10 and 6.
        int[][] expected = {{9, 5, 3}, {11, 6, 4}, {19, 10, 6}};
        for (int i = 0; i < 3; i++) {
            for (int goal = 0; goal < 3; goal++) assertEquals(expected[i][goal], mobs[i][goal].attacks);
        }
    }
}
