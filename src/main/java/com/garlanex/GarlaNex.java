/*
 * Mod entry point: the constructor adds the enchantment register to the mod bus, then registers
 * five classes of static event handlers on the Forge bus.
 */
package com.garlanex;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The annotation ties this class to MOD_ID, so the mod loader constructs it at startup.
 */
@Mod(GarlaNex.MOD_ID)
public final class GarlaNex {

    public static final String MOD_ID = "garlanex";

    public GarlaNex() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModEnchantments.ENCHANTMENTS.register(modBus);

        MinecraftForge.EVENT_BUS.register(ForgeEvents.class);
        MinecraftForge.EVENT_BUS.register(GuardFixEvents.class);
        MinecraftForge.EVENT_BUS.register(AbilityEvents.class);
        MinecraftForge.EVENT_BUS.register(DragonBreathEvents.class);
        MinecraftForge.EVENT_BUS.register(ExactTooltipEvents.class);
    }
}
