// Stand-in host: does Forge's part of loading garlanex (bootstrap, mod bus, @Mod class, registry events).
package standin;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Launcher {
    private static final String MOD_CLASS = "com.garlanex.GarlaNex";
    private static String modId;

    private Launcher() {
    }

    /** Loads the mod once per JVM; later calls return at once. */
    public static synchronized void start() {
        if (modId != null) {
            return;
        }
        Bootstrap.m_135870_();
        IEventBus modBus = new EventBus();
        ForgeMod.register(modBus);
        Class<?> modClass;
        try {
            modClass = Class.forName(MOD_CLASS);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Mod class not found: " + MOD_CLASS, e);
        }
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalStateException(MOD_CLASS + " does not carry @Mod");
        }
        FMLJavaModLoadingContext.construct(modClass, modBus);
        // Forge posts a RegisterEvent for every registry; this host posts one for each of these
        // three only, in this order.
        for (IForgeRegistry<?> registry : List.of(ForgeRegistries.ATTRIBUTES, ForgeRegistries.ITEMS,
                ForgeRegistries.ENCHANTMENTS)) {
            modBus.post(new RegisterEvent(registry));
        }
        modId = mod.value();
    }

    public static void main(String[] args) {
        start();
        System.out.println("Enchantments of " + modId + ":");
        for (Enchantment enchantment : ForgeRegistries.ENCHANTMENTS.getValues()) {
            ResourceLocation key = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
            if (modId.equals(key.m_135827_())) {
                System.out.println("  " + key + " (max level " + enchantment.m_6586_() + ")");
            }
        }
        System.out.println("Handlers listening on the Forge bus:");
        for (Class<?> owner : ((EventBus) MinecraftForge.EVENT_BUS).listenerOwners()) {
            System.out.println("  " + owner.getName());
        }
    }
}
