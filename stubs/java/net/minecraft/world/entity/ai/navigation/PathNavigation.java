// Stand-in for Minecraft: where a mob is told to walk (an entity or a point) and how fast; no pathfinding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Entity targetEntity;
    private Vec3 targetPoint;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Succeeds for any non-null target; the game's navigation returns false when it finds no path.
     */
    public boolean m_5624_(Entity entity, double speed) {
        if (entity == null) return false;
        this.targetEntity = entity;
        this.targetPoint = null;
        this.speed = speed;
        return true;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.targetPoint = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void m_26573_() {
        targetEntity = null;
        targetPoint = null;
        speed = 0.0D;
    }

    /** Done when there is nowhere to go, or the mob stands within a block of the destination. */
    public boolean m_26571_() {
        Vec3 destination = getDestination();
        return destination == null
                || mob.m_20275_(destination.f_82479_, destination.f_82480_, destination.f_82481_) < 1.0D;
    }

    public Entity getTargetEntity() { return targetEntity; }

    /** The entity's current position when following one, the point otherwise; null when stopped. */
    public Vec3 getDestination() {
        return targetEntity != null ? targetEntity.m_20182_() : targetPoint;
    }

    public double getSpeed() { return speed; }
}
