// Stand-in for Minecraft: a stack of an item with a count and an optional NBT tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** Reads what {@link #m_41739_} wrote; an unknown item id gives the empty stack. */
    public static ItemStack m_41712_(CompoundTag data) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(data.m_128461_("id")));
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, data.m_128451_("Count"));
        if (data.m_128425_("tag", Tag.TAG_COMPOUND)) {
            stack.tag = data.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    public CompoundTag m_41739_(CompoundTag data) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(m_41720_());
        data.m_128359_("id", key == null ? "minecraft:air" : key.toString());
        data.m_128365_("Count", ByteTag.valueOf((byte) count));
        if (tag != null) {
            data.m_128365_("tag", tag.m_6426_());
        }
        return data;
    }

    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41774_(int amount) {
        m_41764_(count - amount);
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public boolean m_41788_() {
        return tag != null && tag.m_128469_("display").m_128425_("Name", Tag.TAG_STRING);
    }

    /** The custom name (kept as plain text under display/Name) or the item's translatable name. */
    public Component m_41786_() {
        // The game parses Name as JSON and falls back to Item.getName, which some items override.
        return m_41788_() ? Component.m_237113_(tag.m_128469_("display").m_128461_("Name"))
                : Component.m_237115_(m_41720_().m_5524_());
    }

    public ItemStack m_41714_(Component name) {
        if (name == null) {
            m_41787_();
        } else {
            CompoundTag display = m_41784_().m_128469_("display");
            // The game stores the name as JSON text, keeping its styling; here only the plain
            // string is kept.
            display.m_128359_("Name", name.getString());
            tag.m_128365_("display", display);
        }
        return this;
    }

    public void m_41787_() {
        if (tag == null || !tag.m_128425_("display", Tag.TAG_COMPOUND)) {
            return;
        }
        CompoundTag display = tag.m_128469_("display");
        display.m_128473_("Name");
        if (display.m_128456_()) {
            tag.m_128473_("display");
        }
        if (tag.m_128456_()) {
            tag = null;
        }
    }

    /** [hover name, each enchantment's full name], then ItemTooltipEvent on the Forge bus. */
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        // The game also adds rarity colour, item-specific text, lore, attribute modifiers and
        // advanced-mode details, and honours HideFlags; this stub gives only name and
        // enchantments.
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        EnchantmentHelper.m_44831_(this).forEach((enchantment, level) -> lines.add(enchantment.m_44700_(level)));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
