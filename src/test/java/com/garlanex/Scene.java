/*
 * Builds the world for the tests and drives it through the same entry points the game uses. The
 * constructor starts the launcher first and only then creates the ServerLevel. player and spawn
 * place entities in that level, tag builds enchanted stacks, use posts the interaction on the
 * Forge bus, and tick advances the level. tag and use are static and touch no Scene state, so they
 * act on whatever level the player and target already live in.
 */
package com.garlanex;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.RegistryObject;

import standin.Launcher;

/**
 * Test scene: the mod loaded as the launcher loads it, a fresh server level, and the game's own
 * paths for a player using an item on an entity.
 */
final class Scene {
    final ServerLevel level;

    Scene() {
        // Runs for every Scene, so each test goes through startup before its level exists.
        Launcher.start();
        level = new ServerLevel(new MinecraftServer());
    }

    ServerPlayer player(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level, name);
        // The position is set before m_7967_ adds the entity, so the entity joins the level at
        // these coordinates.
        player.m_6034_(x, y, z);
        level.m_7967_(player);
        return player;
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(level);
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    /** A name tag called {@code name} (null: unnamed) carrying enchantment, level pairs. */
    static ItemStack tag(String name, Object... enchantmentsAndLevels) {
        ItemStack stack = new ItemStack(Items.f_42656_);
        if (name != null) {
            stack.m_41714_(Component.m_237113_(name));
        }
        // LinkedHashMap keeps the pairs in argument order when m_44865_ writes them.
        Map<Enchantment, Integer> levels = new LinkedHashMap<>();
        // Arguments are read in pairs: a RegistryObject is unwrapped with get(), anything else is
        // cast to Enchantment, and the next argument must be an Integer. An odd count fails with
        // ArrayIndexOutOfBoundsException at i + 1, and a repeated enchantment keeps its last
        // level.
        for (int i = 0; i < enchantmentsAndLevels.length; i += 2) {
            Object enchantment = enchantmentsAndLevels[i];
            levels.put(enchantment instanceof RegistryObject<?> entry ? (Enchantment) entry.get() : (Enchantment) enchantment,
                    (Integer) enchantmentsAndLevels[i + 1]);
        }
        EnchantmentHelper.m_44865_(levels, stack);
        return stack;
    }

    /** The player right-clicks the target holding the stack, as the game posts it. */
    static PlayerInteractEvent.EntityInteract use(Player player, ItemStack stack, Entity target) {
        // The stack replaces whatever the player held in the main hand and stays there after the
        // call.
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        PlayerInteractEvent.EntityInteract event =
                new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target);
        // The bus is static, so every listener registered so far receives the event. Returning it
        // lets the caller read what the handlers set.
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Each call passes a supplier that always answers true.
            level.m_8793_(() -> true);
        }
    }
}
