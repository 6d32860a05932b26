/*
 * Maps a clicked entity to the entity that owns it, so interactions with a body part act on the
 * whole. Forge PartEntity parts use getParent directly, and other classes are probed by reflection
 * for a public getParent returning an Entity. Any null, mismatch or reflection failure returns the
 * clicked entity itself.
 */
package com.garlanex;

import java.lang.reflect.Method;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.entity.PartEntity;

public final class MultipartEntityCompatibility {
    private MultipartEntityCompatibility() {
    }

    public static Entity resolveParent(Entity clicked) {
        if (clicked instanceof PartEntity<?> part) {
            Entity parent = part.getParent();
            return parent == null ? clicked : parent;
        }

        try {
            Method getParent = clicked.getClass().getMethod("getParent");
            if (getParent.getParameterCount() != 0
                    || !Entity.class.isAssignableFrom(getParent.getReturnType())) {
                return clicked;
            }
            Object parent = getParent.invoke(clicked);
            return parent instanceof Entity resolved ? resolved : clicked;
        } catch (ReflectiveOperationException | SecurityException ignored) {
            return clicked;
        }
    }
}
