// Stand-in for Minecraft: the point a mob wants to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private Vec3 wanted;

    public LookControl(Mob mob) { }

    /**
     * Only stored; in the game the control's tick turns the head.
     */
    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wanted = new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }

    /** The eye position of the entity last looked at; null before any. */
    public Vec3 getWanted() { return wanted; }
}
