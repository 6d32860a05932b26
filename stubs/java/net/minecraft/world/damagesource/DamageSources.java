// Stand-in for Minecraft: a level's factory of damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob, mob); }
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player, player); }
    /** An explosion caused by the source entity (null for none). */
    public DamageSource explosion(Entity source) { return new DamageSource(source == null ? "explosion" : "explosion.player", source, source); }
}
