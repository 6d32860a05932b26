// Stand-in for Minecraft: the vanilla items the mod and host use, registered as minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_41852_ = register("air", new Item(0, 0));
    public static final Item f_42517_ = register("book", new Item(1, 0));
    public static final Item f_42656_ = register("name_tag", new Item(0, 0));
    public static final Item f_42411_ = register("bow", new Item(1, 72000));
    public static final Item f_42717_ = register("crossbow", new Item(1, 28));
    public static final Item f_42407_ = register("leather_helmet", new ArmorItem(EquipmentSlot.HEAD, 15));
    public static final Item f_42408_ = register("leather_chestplate", new ArmorItem(EquipmentSlot.CHEST, 15));
    public static final Item f_42462_ = register("leather_leggings", new ArmorItem(EquipmentSlot.LEGS, 15));
    public static final Item f_42463_ = register("leather_boots", new ArmorItem(EquipmentSlot.FEET, 15));

    private Items() {
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
