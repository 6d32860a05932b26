// Stand-in for Minecraft: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11837_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.creeper.primed"));

    private SoundEvents() {
    }
}
