// Stand-in for Minecraft: a level holding entities, placed blocks, game time, explosions and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    public final boolean f_46443_;
    public final List<Explosion> explosions = new ArrayList<>();
    public final List<PlayedSound> sounds = new ArrayList<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean isClientSide) { this.f_46443_ = isClientSide; }

    public long m_46467_() { return gameTime; }

    public DamageSources m_269111_() { return damageSources; }

    public boolean m_7967_(Entity entity) {
        for (Entity existing : entities) {
            if (existing == entity || existing.m_20148_().equals(entity.m_20148_())) return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box)
                    && filter.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = m_6443_(Entity.class, box, filter);
        found.remove(except);
        return found;
    }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    /**
     * Returns true even when the state is unchanged, where Minecraft returns false.
     */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        if (!m_46805_(pos)) return false;
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        return true;
    }

    public boolean m_46805_(BlockPos pos) {
        // The height range is fixed at -64 to 319 rather than taken from the dimension, and an x
        // or z of exactly -30000000 counts as outside, unlike Minecraft.
        return pos.m_123342_() >= -64 && pos.m_123342_() <= 319
                && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }

    public boolean m_45756_(Entity entity, AABB box) {
        // Any stored block counts as a full cube, and entities and the world border are ignored,
        // unlike Minecraft.
        for (BlockPos pos : blocks.keySet()) if (new AABB(pos).m_82381_(box)) return false;
        return true;
    }

    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(source, x, y, z, radius, interaction);
        explosions.add(explosion);
        double diameter = radius * 2.0F;
        AABB area = new AABB(x, y, z, x, y, z).m_82400_(diameter + 1.0D);
        // Walls never shield here, and no blocks break and no knockback is given, unlike
        // Minecraft.
        for (LivingEntity living : m_6443_(LivingEntity.class, area, e -> true)) {
            double dx = living.m_20185_() - x, dy = living.m_20186_() - y, dz = living.m_20189_() - z;
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz) / diameter;
            if (distance > 1.0D) continue;
            double impact = 1.0D - distance;
            living.m_6469_(m_269111_().explosion(source), (int) ((impact * impact + impact) / 2.0D * 7.0D * diameter + 1.0D));
        }
        return explosion;
    }

    public void playSound(Entity source, SoundEvent sound, float volume, float pitch) {
        sounds.add(new PlayedSound(source, sound, volume, pitch));
    }

    public record PlayedSound(Entity source, SoundEvent sound, float volume, float pitch) { }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
}
