// Stand-in for Minecraft: a player: name, abilities, attack speed and the messages shown to it.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();
    /** Every message shown through displayClientMessage, oldest first. */
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        // The game also sets attack damage to 1.0 and adds the luck attribute.
        attribute(Attributes.f_22279_, 0.1D);
        attribute(Attributes.f_22283_, 4.0D);
    }

    @Override public Iterable<ItemStack> m_6168_() { return wornArmor(); }
    public Abilities m_150110_() { return abilities; }
    public boolean m_7500_() { return abilities.f_35937_; }
    @Override public Component m_7755_() { return Component.m_237113_(name); }
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
}
