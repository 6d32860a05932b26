// Stand-in for Minecraft: an enchantment at a level, weighted by its rarity for table picks.
package net.minecraft.world.item.enchantment;

import net.minecraft.util.random.WeightedEntry;

public class EnchantmentInstance implements WeightedEntry {
    public final Enchantment f_44947_;
    public final int f_44948_;

    public EnchantmentInstance(Enchantment enchantment, int level) {
        this.f_44947_ = enchantment;
        this.f_44948_ = level;
    }

    public int getWeight() {
        return f_44947_.m_44699_().m_44716_();
    }

    @Override
    public String toString() {
        return f_44947_.m_44704_() + " " + f_44948_;
    }
}
