// Stand-in for Forge: a reference to a registry entry, filled when its RegisterEvent is handled.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final Supplier<? extends T> factory;
    private T value;

    RegistryObject(ResourceLocation id, Supplier<? extends T> factory) {
        this.id = id;
        this.factory = factory;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }

    T create() {
        // Forge fills a RegistryObject by looking its id up in the registry; this one keeps its
        // supplier's result.
        value = Objects.requireNonNull(factory.get(), () -> "Supplier for " + id + " returned null");
        return value;
    }
}
