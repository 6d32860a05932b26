// Stand-in for Forge: a registry kept in registration order, with the reverse lookup by identity.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    @Override
    public void register(ResourceLocation key, V value) {
        // Unlike Forge, where a locked registry refuses entries added outside RegisterEvent, this
        // stub accepts a new entry at any time.
        if (values.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration " + key);
        }
        if (keys.containsKey(value)) {
            throw new IllegalStateException("Value for " + key + " is already registered as " + keys.get(value));
        }
        values.put(key, value);
        keys.put(value, key);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return values.containsKey(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return values.get(key);
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(values.values());
    }
}
