// Stand-in for Minecraft: initialises the vanilla registries' content once, before mods load.
package net.minecraft.server;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

public final class Bootstrap {
    private static boolean bootstrapped;

    private Bootstrap() {
    }

    public static synchronized void m_135870_() {
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        // Reading a field of each class runs its static init, which registers its entries.
        if (Items.f_41852_ == null || Enchantments.f_44972_ == null || Attributes.f_22276_ == null) {
            throw new IllegalStateException("Vanilla content failed to initialise");
        }
    }
}
