/*
 * Checks how enchanted name tags read in tooltips and combine in an anvil, by posting the Forge
 * events the game posts. The tooltip helper first registers a listener, once per JVM, that acts as
 * a second mod and appends each enchantment's description key. The tests then see which of those
 * lines the name-tag handling replaces and which it leaves. Anvil checks post an AnvilUpdateEvent
 * for two stacks and an optional new name, then read the output and costs from the event.
 */
package com.garlanex;

import static com.garlanex.ModEnchantments.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.Test;

class TooltipAnvilTest {
    /**
     * Static because the Forge bus is static: the listener must be added once, or later tests
     * would see every description line repeated.
     */
    static boolean descriptions;
    /**
     * Each test instance builds its own Scene, and so its own level, for this player.
     */
    final Player p = new Scene().player("Alex", 0, 64, 0);

    /** Lines as strings, after another mod's handler added each enchantment's description line. */
    List<String> tooltip(ItemStack stack) {
        if (!descriptions) {
            descriptions = true;
            // Appends one translatable line per enchantment, keyed by its m_44704_ plus .desc. The
            // assertions expect that raw key back from getString.
            MinecraftForge.EVENT_BUS.addListener(ItemTooltipEvent.class, e -> EnchantmentHelper.m_44831_(e.getItemStack())
                    .keySet().forEach(en -> e.getToolTip().add(Component.m_237115_(en.m_44704_() + ".desc"))));
        }
        // Reads the tooltip with m_41651_ for the test player and flag f_256752_, then turns each
        // Component into its string.
        return stack.m_41651_(p, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    AnvilUpdateEvent anvil(ItemStack left, ItemStack right, String name) {
        AnvilUpdateEvent e = new AnvilUpdateEvent(left, right, name, 0, p);
        MinecraftForge.EVENT_BUS.post(e);
        return e;
    }

    @Test
    void tooltipReplacesDescriptionsAfterNameLines() {
        List<String> lines = tooltip(Scene.tag("Rex", MORE_DAMAGE, 3, MORE_HEALTH, 2));
        assertEquals(7, lines.size());
        assertEquals(MORE_DAMAGE.get().m_44700_(3).getString(), lines.get(1));
        assertEquals("Increases melee and projectile damage by 90%.", lines.get(2));
        assertEquals(MORE_HEALTH.get().m_44700_(2).getString(), lines.get(3));
        assertEquals("Increases maximum health by 24%.", lines.get(4));
        assertTrue(lines.containsAll(List.of("Use on a named mob to bind these enchantments",
                "The tag does not occupy an armor slot")));
    }

    @Test
    void tooltipLeavesOtherStacksAndUndescribedLevels() {
        ItemStack helmet = new ItemStack(Items.f_42407_);
        // A helmet is not a tag, so the listener's .desc line stays at index 2 under its
        // enchantment.
        EnchantmentHelper.m_44865_(Map.of(MORE_DAMAGE.get(), 3), helmet);
        String desc = MORE_DAMAGE.get().m_44704_() + ".desc";
        assertEquals(desc, tooltip(helmet).get(2));
        assertEquals(3, tooltip(Scene.tag("A", BindTagTest.unallowed(), 1)).size());
        // INVULNERABLE at level 2 keeps the listener's .desc key among its five lines.
        List<String> lines = tooltip(Scene.tag("A", INVULNERABLE, 2));
        assertEquals(5, lines.size());
        assertTrue(lines.contains(INVULNERABLE.get().m_44704_() + ".desc"));
    }

    @Test
    void anvilRaisesLevelsUpToTheTagMaximum() {
        // The left tag has a count of 3 and the right is unnamed. Equal levels merge upward:
        // MORE_DAMAGE 2 and 2 make 3, and f_44972_ 4 and 4 make 5. MORE_SPEED keeps the higher 4,
        // MORE_HEALTH 5 and 5 stays 5, and GUARD 3 comes over from the right.
        ItemStack left = Scene.tag("A", MORE_DAMAGE, 2, MORE_SPEED, 4, MORE_HEALTH, 5, Enchantments.f_44972_, 4);
        left.m_41764_(3);
        AnvilUpdateEvent e = anvil(left, Scene.tag(null, MORE_DAMAGE, 2, MORE_SPEED, 1, MORE_HEALTH, 5,
                Enchantments.f_44972_, 4, GUARD, 3), null);
        ItemStack out = e.getOutput();
        assertEquals(Map.of(MORE_DAMAGE.get(), 3, MORE_SPEED.get(), 4, MORE_HEALTH.get(), 5,
                Enchantments.f_44972_, 5, GUARD.get(), 3), EnchantmentHelper.m_44831_(out));
        // The output keeps the left name A and is a single item though the left holds 3. It costs
        // 6 and uses 1 right item, while the left stack itself still reads MORE_DAMAGE 2.
        assertEquals("A", out.m_41786_().getString());
        assertEquals(1, out.m_41613_());
        assertEquals(6, e.getCost());
        assertEquals(1, e.getMaterialCost());
        assertEquals(2, EnchantmentHelper.m_44831_(left).get(MORE_DAMAGE.get()));
    }

    @Test
    void anvilNamesAndRefuses() {
        // Renaming to B while merging MORE_SPEED 1 with 2 gives B at cost 3.
        AnvilUpdateEvent e = anvil(Scene.tag("A", MORE_SPEED, 1), Scene.tag(null, MORE_SPEED, 2), "B");
        assertEquals("B", e.getOutput().m_41786_().getString());
        assertEquals(3, e.getCost());
        // A blank name leaves m_41788_ false on the output, while MORE_SPEED 1 and 1 still merge
        // to 2 at the same cost of 3.
        e = anvil(Scene.tag("A", MORE_SPEED, 1), Scene.tag(null, MORE_SPEED, 1), " ");
        assertFalse(e.getOutput().m_41788_());
        assertEquals(2, EnchantmentHelper.m_44831_(e.getOutput()).get(MORE_SPEED.get()));
        assertEquals(3, e.getCost());
        // Nothing can rise here: MORE_HEALTH is 5 on both sides and MORE_SPEED 2 already beats 1,
        // so the output is empty.
        e = anvil(Scene.tag("A", MORE_HEALTH, 5, MORE_SPEED, 2), Scene.tag(null, MORE_HEALTH, 5, MORE_SPEED, 1), null);
        assertTrue(e.getOutput().m_41619_());
        // A helmet on the left gets an empty output too, even with a matching MORE_SPEED.
        ItemStack helmet = new ItemStack(Items.f_42407_);
        EnchantmentHelper.m_44865_(Map.of(MORE_SPEED.get(), 1), helmet);
        assertTrue(anvil(helmet, Scene.tag(null, MORE_SPEED, 1), null).getOutput().m_41619_());
    }
}
