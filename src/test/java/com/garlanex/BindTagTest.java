/*
 * Checks when using a tag stack on an entity binds its enchantments. A successful bind returns a
 * cancelled event with CONSUME, m_7770_ reports the tag's name, GarlaNexItem holds the
 * enchantments, one item leaves the stack, and the player gets a message. Refused uses return an
 * uncancelled event with PASS and change nothing. The fields are rebuilt for each test, because
 * JUnit creates a new instance per test method.
 */
package com.garlanex;

import static com.garlanex.ModEnchantments.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class BindTagTest {
    final Scene s = new Scene();
    final ServerPlayer p = s.player("Alex", 0, 64, 0);
    final Zombie z = s.spawn(EntityType.f_20501_, 1, 64, 0);

    static final class Part extends PartEntity<Zombie> {
        Part(Zombie parent) { super(parent); }
    }

    /** An enchantment a tag does not accept: another mod's, fitting no item. */
    static Enchantment unallowed() {
        // Registers only on the first call, since the registry outlives each test. The category
        // accepts no item and the enchantment has no slots.
        ResourceLocation key = new ResourceLocation("t4a", "blunt");
        if (!ForgeRegistries.ENCHANTMENTS.containsKey(key)) {
            ForgeRegistries.ENCHANTMENTS.register(key, new Enchantment(Enchantment.Rarity.COMMON,
                    EnchantmentCategory.create("t4a_none", i -> false), new EquipmentSlot[0]) {});
        }
        return ForgeRegistries.ENCHANTMENTS.getValue(key);
    }

    static Map<Enchantment, Integer> bound(Entity e) {
        CompoundTag d = e.getPersistentData();
        // Reads the enchantments back out of the stored GarlaNexItem compound, or returns an empty
        // map when the key is missing.
        return d.m_128441_("GarlaNexItem") ? EnchantmentHelper.m_44831_(ItemStack.m_41712_(d.m_128469_("GarlaNexItem"))) : Map.of();
    }

    @Test
    void bindsTagToMob() {
        // Worked numbers: m_21233_ becomes 20 * (1 + 0.12 * 2) = 24.8, and the 4.8 gain is added
        // to the 10 set here, giving 14.8. The stack of 2 ends at 1.
        z.m_21153_(10);
        ItemStack tag = Scene.tag("Rex", MORE_HEALTH, 2);
        tag.m_41764_(2);
        PlayerInteractEvent.EntityInteract e = Scene.use(p, tag, z);
        assertTrue(e.isCanceled());
        assertEquals(InteractionResult.CONSUME, e.getCancellationResult());
        assertEquals("Rex", z.m_7770_().getString());
        assertTrue(z.m_21532_());
        assertEquals(Map.of(MORE_HEALTH.get(), 2), bound(z));
        assertEquals(24.8, z.m_21233_(), 1e-4);
        assertEquals(14.8, z.m_21223_(), 1e-4);
        assertEquals(1, tag.m_41613_());
        assertEquals("Enchantments bound to Rex", p.messages.get(0).getString());
    }

    @Test
    void bindsToParentOfPartAndThroughSpecificClick() {
        // Using the tag on a Part binds the zombie it wraps.
        assertTrue(Scene.use(p, Scene.tag("A", MORE_SPEED, 1), new Part(z)).isCanceled());
        assertEquals("A", z.m_7770_().getString());
        assertEquals(Map.of(MORE_SPEED.get(), 1), bound(z));

        Zombie y = s.spawn(EntityType.f_20501_, 2, 64, 0);
        ItemStack tag = Scene.tag("B", MORE_DAMAGE, 2);
        p.m_21008_(InteractionHand.MAIN_HAND, tag);
        // Here the specific-click event is posted straight to the bus with the tag in the main
        // hand. post returns true, and the one-item stack drops to 0.
        var e = new PlayerInteractEvent.EntityInteractSpecific(p, InteractionHand.MAIN_HAND, new Part(y), Vec3.f_82478_);
        assertTrue(MinecraftForge.EVENT_BUS.post(e));
        assertEquals(InteractionResult.CONSUME, e.getCancellationResult());
        assertEquals("B", y.m_7770_().getString());
        assertTrue(y.m_21532_());
        assertEquals(Map.of(MORE_DAMAGE.get(), 2), bound(y));
        assertEquals(0, tag.m_41613_());
        assertEquals("Enchantments bound to B", p.messages.get(1).getString());
    }

    @Test
    void refusesPlayerUnnamedTagAndUnallowedEnchantment() {
        ServerPlayer q = s.player("Bo", 2, 64, 0);
        // Refused cases: another player as the target, a tag with a null name, and a tag carrying
        // the unallowed enchantment.
        Object[][] cases = {{q, Scene.tag("A", MORE_SPEED, 1)}, {z, Scene.tag(null, MORE_SPEED, 1)},
                {z, Scene.tag("A", unallowed(), 1)}};
        for (Object[] c : cases) {
            ItemStack tag = (ItemStack) c[1];
            var e = Scene.use(p, tag, (Entity) c[0]);
            assertFalse(e.isCanceled());
            assertEquals(InteractionResult.PASS, e.getCancellationResult());
            assertEquals(1, tag.m_41613_());
            assertEquals(Map.of(), bound((Entity) c[0]));
        }
        assertNull(z.m_7770_());
        assertFalse(z.m_21532_());
        assertTrue(p.messages.isEmpty());
    }

    @Test
    void secondTagKeepsHigherLevelsAndInstabuildKeepsTag() {
        Scene.use(p, Scene.tag("A", MORE_DAMAGE, 3, MORE_HEALTH, 1), z);
        p.m_150110_().f_35937_ = true;
        ItemStack tag = Scene.tag("B", MORE_DAMAGE, 2, MORE_HEALTH, 2);
        // Merging keeps the higher level of each enchantment (3 over 2 for MORE_DAMAGE, 2 over 1
        // for MORE_HEALTH) and takes the new name. The f_35937_ flag set on p leaves the stack at
        // 1.
        Scene.use(p, tag, z);
        assertEquals(Map.of(MORE_DAMAGE.get(), 3, MORE_HEALTH.get(), 2), bound(z));
        assertEquals("B", z.m_7770_().getString());
        assertEquals(1, tag.m_41613_());
    }
}
