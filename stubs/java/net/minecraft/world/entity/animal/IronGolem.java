// Stand-in for Minecraft: the iron golem.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class IronGolem extends PathfinderMob {
    public IronGolem(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
    }

    @Override
    protected void addAttributes() {
        super.addAttributes();
        // The game also gives full knockback resistance, 1.0.
        attribute(Attributes.f_22276_, 100.0D);
        attribute(Attributes.f_22279_, 0.25D);
        attribute(Attributes.f_22281_, 15.0D);
    }
}
