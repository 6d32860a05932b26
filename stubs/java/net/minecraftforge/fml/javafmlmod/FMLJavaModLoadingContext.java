// Stand-in for Forge: the loading context of the mod being constructed, handing it its mod bus.
package net.minecraftforge.fml.javafmlmod;

import java.lang.reflect.InvocationTargetException;

import net.minecraftforge.eventbus.api.IEventBus;

public final class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext active;

    private final IEventBus modEventBus;

    private FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    public static FMLJavaModLoadingContext get() {
        if (active == null) {
            throw new IllegalStateException("No mod is being constructed");
        }
        return active;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** What the loader does for each @Mod class: construct it while its context is the active one. */
    public static synchronized Object construct(Class<?> modClass, IEventBus modBus) {
        active = new FMLJavaModLoadingContext(modBus);
        try {
            return modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException("Failed to construct " + modClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct " + modClass.getName(), e);
        } finally {
            active = null;
        }
    }
}
