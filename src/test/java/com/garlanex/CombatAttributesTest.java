/*
 * Checks how bound enchantments change combat and attributes. It covers INVULNERABLE refusing
 * hits, MORE_DAMAGE raising them, and hooks of another mod's enchantment still firing. It also
 * checks that speed, swim, attack-speed and health modifiers are replaced by a second tag and
 * restored on reload, and when PASSIVE_REGENERATION heals. The othermod:t4b_hooks enchantment logs
 * each hook call into CALLS so order and arguments can be compared.
 */
package com.garlanex;

import static com.garlanex.ModEnchantments.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CombatAttributesTest {
    /**
     * Static because the registry keeps the first hooks enchantment across tests, so its overrides
     * must write to a list every test can see. setUp clears the list after registering.
     */
    static final List<List<Object>> CALLS = new ArrayList<>();
    Scene s;
    ServerPlayer p;
    DamageSources ds;
    Enchantment hooks;

    /** A zombie that also has attack speed. */
    static final class Fast extends Zombie {
        Fast(Level level) { super(level); }
        @Override protected void addAttributes() { super.addAttributes(); attribute(Attributes.f_22283_, 4.0D); }
    }

    @BeforeEach
    void setUp() {
        s = new Scene();
        p = s.player("P", 0, 0, 0);
        ds = s.level.m_269111_();
        ResourceLocation id = new ResourceLocation("othermod:t4b_hooks");
        if (!ForgeRegistries.ENCHANTMENTS.containsKey(id)) {
            ForgeRegistries.ENCHANTMENTS.register(id, new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR, new EquipmentSlot[0]) {
                @Override public void m_7677_(LivingEntity a, Entity t, int l) { CALLS.add(List.of("attack", a, t, l)); }
                @Override public void m_7675_(LivingEntity v, Entity a, int l) { CALLS.add(List.of("hurt", v, a, l)); }
            });
        }
        hooks = ForgeRegistries.ENCHANTMENTS.getValue(id);
        CALLS.clear();
    }

    Zombie bound(Object... levels) {
        Zombie z = s.spawn(EntityType.f_20501_, 1, 0, 0);
        Scene.use(p, Scene.tag("Z", levels), z);
        return z;
    }

    @Test
    void invulnerableCancelsAttacksButRunsPostHurtHooks() {
        // Hits from a, from p and from an explosion with a null source all return false and leave
        // the value at 20. Post-hurt hooks still run at level 2 for the two hits from an entity,
        // while the explosion records nothing.
        Zombie z = bound(INVULNERABLE, 1, hooks, 2), a = bound();
        assertFalse(z.m_6469_(ds.m_269333_(a), 5));
        assertFalse(z.m_6469_(ds.m_269075_(p), 5));
        assertFalse(z.m_6469_(ds.explosion(null), 5));
        assertEquals(20, z.m_21223_());
        assertEquals(List.of(List.of("hurt", z, a, 2), List.of("hurt", z, p, 2)), CALLS);
        CALLS.clear();
        // With p's f_35937_ flag set, the same 5-point hit from p lands (20 to 15) and the hook
        // runs once more.
        p.m_150110_().f_35937_ = true;
        assertTrue(z.m_6469_(ds.m_269075_(p), 5));
        assertEquals(15, z.m_21223_());
        assertEquals(List.of(List.of("hurt", z, p, 2)), CALLS);
    }

    @Test
    void moreDamageAndPostAttackHooks() {
        Zombie a = bound(MORE_DAMAGE, 2, hooks, 1), v = bound();
        assertTrue(v.m_6469_(ds.m_269333_(a), 5));
        // A hit of 5 from a MORE_DAMAGE 2 attacker leaves v at 12. Only the attacker's hook logs,
        // at level 1.
        assertEquals(12, v.m_21223_(), 1e-4);
        assertEquals(List.of(List.of("attack", a, v, 1)), CALLS);
    }

    @Test
    void attributesReplaceOnMergeAndReturnOnRejoinWithoutHealing() {
        Fast m = new Fast(s.level);
        s.level.m_7967_(m);
        m.m_21153_(10);
        Scene.use(p, Scene.tag("M", MORE_SPEED, 1, FASTER_ATTACK_SPEED, 1, MORE_HEALTH, 1), m);
        assertAttributes(m, 1);
        assertEquals(12.4, m.m_21223_(), 1e-4);
        // Level 2 replaces the level-1 modifiers instead of stacking: speed is 0.23 * 1.2, not
        // 0.23 * 1.1 * 1.2. The current value goes 10, 12.4, 14.8 as each tag adds a 2.4 gain in
        // maximum.
        Scene.use(p, Scene.tag("M", MORE_SPEED, 2, FASTER_ATTACK_SPEED, 2, MORE_HEALTH, 2), m);
        assertAttributes(m, 2);
        assertEquals(14.8, m.m_21223_(), 1e-4);
        ServerLevel other = new ServerLevel(new MinecraftServer());
        Fast back = new Fast(other);
        // Saving m and loading the data into a new Fast in another level brings back the level-2
        // values with the current value still 14.8.
        back.m_20258_(m.m_20240_(new CompoundTag()));
        other.m_7967_(back);
        assertAttributes(back, 2);
        assertEquals(14.8, back.m_21223_(), 1e-4);
        // A plain Zombie without f_22283_ still gets MORE_SPEED from a tag that also carries
        // FASTER_ATTACK_SPEED.
        Zombie plain = bound(FASTER_ATTACK_SPEED, 1, MORE_SPEED, 1);
        assertEquals(0.23 * 1.1, plain.m_21133_(Attributes.f_22279_), 1e-6);
    }

    static void assertAttributes(LivingEntity m, int l) {
        // Level l gives speed 0.23 * (1 + 0.1l), swim 1 + 0.1l, attack speed 4 * (1 + 0.2l) and
        // maximum 20 * (1 + 0.12l). At l = 2 those are 0.276, 1.2, 4.8 and 24.
        assertEquals(0.23 * (1 + 0.1 * l), m.m_21133_(Attributes.f_22279_), 1e-6);
        assertEquals(1 + 0.1 * l, m.m_21133_(ForgeMod.SWIM_SPEED.get()), 1e-6);
        assertEquals(4 * (1 + 0.2 * l), m.m_21133_(Attributes.f_22283_), 1e-6);
        assertEquals(20 * (1 + 0.12 * l), m.m_21233_(), 1e-4);
    }

    @Test
    void regenerationHealsOnMultiplesOfTheInterval() {
        List<Zombie> mobs = new ArrayList<>();
        for (int l = 1; l <= 5; l++) {
            Zombie z = bound(PASSIVE_REGENERATION, l);
            z.m_21153_(10);
            mobs.add(z);
        }
        // The heal counts by ticks 599 and 600 match intervals of 600, 300, 150, 60 and 20 ticks
        // for levels 1 to 5, at one point per heal capped at 20. For example, level 4 has 9 heals
        // by tick 599 and its 10th on tick 600, while level 5 first heals on tick 20.
        s.tick(19);
        assertEquals(10, mobs.get(4).m_21223_());
        s.tick(1);
        assertEquals(11, mobs.get(4).m_21223_());
        s.tick(579);
        assertEquals(List.of(10f, 11f, 13f, 19f, 20f), mobs.stream().map(Zombie::m_21223_).toList());
        s.tick(1);
        assertEquals(List.of(11f, 12f, 14f, 20f, 20f), mobs.stream().map(Zombie::m_21223_).toList());
    }
}
