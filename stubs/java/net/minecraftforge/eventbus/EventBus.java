// Stand-in for Forge: the event bus that calls its listeners by priority, then in registration order.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> handler) {
    }

    /** Kept sorted by priority; the sort is stable, so equal priorities stay in registration order. */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> targets = new HashSet<>();
    private final Set<Class<?>> owners = new LinkedHashSet<>();

    /** A Class registers its static @SubscribeEvent methods, an instance its non-static ones; once each. */
    @Override
    public synchronized void register(Object target) {
        if (!targets.add(target)) {
            return;
        }
        boolean statics = target instanceof Class<?>;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        Object receiver = statics ? null : target;
        for (Method method : owner.getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null) {
                continue;
            }
            Class<?>[] parameters = method.getParameterTypes();
            if (Modifier.isStatic(method.getModifiers()) != statics || parameters.length != 1
                    || !Event.class.isAssignableFrom(parameters[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but is not "
                        + (statics ? "static" : "an instance method") + " taking one Event subtype: "
                        + Arrays.toString(parameters));
            }
            method.trySetAccessible();
            add(owner, new Listener(parameters[0], subscribe.priority(), subscribe.receiveCanceled(),
                    event -> invoke(method, receiver, event)));
        }
    }

    @Override
    public synchronized <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        // Listeners added this way always get NORMAL priority and never see cancelled events; the
        // owner kept for listenerOwners is the nest host of the listener's class.
        add(listener.getClass().getNestHost(),
                new Listener(type, EventPriority.NORMAL, false, event -> listener.accept(type.cast(event))));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (listener.type().isInstance(event) && (!event.isCanceled() || listener.receiveCanceled())) {
                listener.handler().accept(event);
            }
        }
        return event.isCanceled();
    }

    /** The classes with at least one listener on this bus, in the order they were registered. */
    public synchronized Set<Class<?>> listenerOwners() {
        // listenerOwners is an extra of this stub and has no counterpart on Forge's EventBus.
        return new LinkedHashSet<>(owners);
    }

    private void add(Class<?> owner, Listener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(Listener::priority));
        owners.add(owner);
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
