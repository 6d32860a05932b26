// Stand-in for Minecraft: a small fireball with its shooter, accelerating along its power and shot with a velocity.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SmallFireball extends Entity {
    private Entity owner;
    public double f_36813_, f_36814_, f_36815_;

    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    /** Starts at the shooter's eyes; the power is the direction scaled to 0.1. */
    public SmallFireball(Level level, LivingEntity shooter, double x, double y, double z) {
        this(EntityType.SMALL_FIREBALL, level);
        owner = shooter;
        // The game starts it at the shooter's feet, not its eyes.
        m_6034_(shooter.m_20185_(), shooter.m_20188_(), shooter.m_20189_());
        double length = Math.sqrt(x * x + y * y + z * z);
        if (length != 0.0D) {
            f_36813_ = x / length * 0.1D;
            f_36814_ = y / length * 0.1D;
            f_36815_ = z / length * 0.1D;
        }
    }

    public Entity m_19749_() { return owner; }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0172275D * inaccuracy;
        Vec3 motion = new Vec3(x, y, z).m_82541_().m_82520_(triangle(spread), triangle(spread), triangle(spread)).m_82490_(velocity);
        m_20256_(motion);
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146922_((float) (Math.atan2(motion.f_82479_, motion.f_82481_) * 180.0D / Math.PI));
        m_146926_((float) (Math.atan2(motion.f_82480_, horizontal) * 180.0D / Math.PI));
    }

    private double triangle(double deviation) { return deviation * (f_19796_.m_188500_() - f_19796_.m_188500_()); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The game also moves it, checks hits and scales motion by 0.95; this only adds the power.
        m_20256_(m_20184_().m_82520_(f_36813_, f_36814_, f_36815_));
    }
}
