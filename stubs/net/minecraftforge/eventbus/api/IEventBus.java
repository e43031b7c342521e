// Stand-in for Forge's IEventBus (the mod loader, not served here): register listeners, post events.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    // A Class registers its static @SubscribeEvent methods, any other object its instance ones.
    void register(Object target);

    // Calls every matching listener in registration order; true when the event ended cancelled.
    boolean post(Event event);
}
