// Stand-in for Minecraft: the turtle, which may be a baby.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Turtle extends PathfinderMob {
    private boolean baby;

    public Turtle(EntityType<? extends Turtle> type, Level level) {
        super(type, level);
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        attribute(Attributes.f_22276_, 30.0D);
        attribute(Attributes.f_22279_, 0.25D);
    }

    @Override public boolean m_6162_() { return baby; }
    /**
     * The game stores babyhood as a negative age, not a flag.
     */
    public void m_6863_(boolean baby) { this.baby = baby; }
}
