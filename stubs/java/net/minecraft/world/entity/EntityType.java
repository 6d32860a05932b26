// Stand-in for Minecraft: a kind of entity with its factory, category, size and name.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> f_20501_ = new EntityType<>(Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, "zombie");
    public static final EntityType<Villager> f_20492_ = new EntityType<>(Villager::new, MobCategory.MISC, 0.6F, 1.95F, "villager");
    public static final EntityType<IronGolem> f_20460_ = new EntityType<>(IronGolem::new, MobCategory.MISC, 1.4F, 2.7F, "iron_golem");
    public static final EntityType<Turtle> f_20490_ = new EntityType<>(Turtle::new, MobCategory.CREATURE, 1.2F, 0.4F, "turtle");
    public static final EntityType<Player> f_20532_ = new EntityType<>(null, MobCategory.MISC, 0.6F, 1.8F, "player");
    public static final EntityType<SmallFireball> SMALL_FIREBALL = new EntityType<>(SmallFireball::new, MobCategory.MISC, 0.3125F, 0.3125F, "small_fireball");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;
    private final String descriptionId;

    /** name is a path ("zombie", in minecraft) or "namespace:path". */
    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, String name) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.descriptionId = "entity." + (name.contains(":") ? name.replace(':', '.') : "minecraft." + name);
    }

    public MobCategory m_20674_() { return category; }
    public float m_20678_() { return width; }
    public float m_20679_() { return height; }
    public Component m_20676_() { return Component.m_237115_(descriptionId); }

    /** A new entity of this type in the level (not added to it); null for types without a factory. */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    @Override public String toString() { return descriptionId; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
