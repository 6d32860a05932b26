// Stand-in for Minecraft: a record of an explosion set off in a level.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class Explosion {
    public final Entity source;
    public final double x, y, z;
    public final float radius;
    public final Level.ExplosionInteraction interaction;

    public Explosion(Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius; this.interaction = interaction;
    }
}
