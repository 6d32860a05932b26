// Stand-in for Minecraft: the item groups an enchantment may go on (extensible, as Forge makes it).
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * A class here, not an enum as in Minecraft, so there is no values() or ordinal().
 */
public final class EnchantmentCategory {
    public static final EnchantmentCategory ARMOR = create("ARMOR", item -> item instanceof ArmorItem);
    public static final EnchantmentCategory ARMOR_HEAD = armor("ARMOR_HEAD", EquipmentSlot.HEAD);
    public static final EnchantmentCategory ARMOR_CHEST = armor("ARMOR_CHEST", EquipmentSlot.CHEST);
    public static final EnchantmentCategory ARMOR_LEGS = armor("ARMOR_LEGS", EquipmentSlot.LEGS);
    public static final EnchantmentCategory ARMOR_FEET = armor("ARMOR_FEET", EquipmentSlot.FEET);
    /**
     * Only this one bow item matches, whereas Minecraft's category accepts any BowItem.
     */
    public static final EnchantmentCategory BOW = create("BOW", item -> item == Items.f_42411_);

    private final String name;
    private final Predicate<Item> predicate;

    private EnchantmentCategory(String name, Predicate<Item> predicate) {
        this.name = name;
        this.predicate = predicate;
    }

    public static EnchantmentCategory create(String name, Predicate<Item> predicate) {
        return new EnchantmentCategory(name, predicate);
    }

    private static EnchantmentCategory armor(String name, EquipmentSlot slot) {
        return create(name, item -> item instanceof ArmorItem armor && armor.m_40402_() == slot);
    }

    public boolean m_7454_(Item item) {
        return predicate.test(item);
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
