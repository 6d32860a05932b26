// Stand-in for Forge: the event bus interface.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);

    boolean post(Event event);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);
}
