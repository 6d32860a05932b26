// Stand-in for Forge: a registry of game objects by resource location.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    /** Null when the value is not registered. */
    ResourceLocation getKey(V value);

    /** Null when nothing is registered under the key. */
    V getValue(ResourceLocation key);

    /** In registration order. */
    Collection<V> getValues();
}
