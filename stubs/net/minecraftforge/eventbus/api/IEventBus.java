// Stand-in for Forge's IEventBus (the mod loader, not served here): register listeners, post events.
package net.minecraftforge.eventbus.api;

import java.io.Serializable;
import java.util.function.Consumer;

public interface IEventBus {
    // A Class registers its static @SubscribeEvent methods, any other object its instance ones.
    void register(Object target);

    // For a lambda or method reference; the event type is read from the compiled lambda.
    <T extends Event> void addListener(LambdaListener<T> listener);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    // Calls every matching listener in registration order; true when the event ended cancelled.
    boolean post(Event event);

    // A Consumer the compiler makes serializable, so its parameter type can be recovered.
    interface LambdaListener<T> extends Consumer<T>, Serializable {
    }
}
