// Stand-in for Minecraft/Forge class net.minecraftforge.eventbus.api.IEventBus, written for this mod (not the real thing).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Drops the listeners that register or addListener took from this object. */
    void unregister(Object target);

    /** Calls every listener of the event's type; answers whether the event ended up canceled. */
    boolean post(Event event);
}
