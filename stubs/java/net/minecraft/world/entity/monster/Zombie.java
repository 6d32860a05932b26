// Stand-in for Minecraft: the zombie.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    public Zombie(Level level) {
        this(EntityType.f_20501_, level);
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        // The game also sets follow range 35 and armor 2.
        attribute(Attributes.f_22279_, 0.23D);
        attribute(Attributes.f_22281_, 3.0D);
    }
}
