// Stand-in for Minecraft/Forge class net.minecraftforge.eventbus.EventBus, written for this mod (not the real thing).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Listeners in registration order; post calls those whose event type fits the event's class. */
public class EventBus implements IEventBus {
    private final String name;
    private final List<Listener> listeners = new ArrayList<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public void register(Object target) {
        if (!registered.add(target)) return; // registered twice: runs once
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Class<?> c = type; c != null && c != Object.class; c = statics ? null : c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(SubscribeEvent.class)) continue;
                if (Modifier.isStatic(method.getModifiers()) != statics) continue;
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take one Event");
                }
                method.setAccessible(true);
                Object receiver = statics ? null : target;
                listeners.add(new Listener(target, params[0], event -> invoke(method, receiver, event)));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        // The event type of a lambda or method reference is not visible through Consumer<T>;
        // it is found out when an event is first offered to it (see Listener.accepts).
        listeners.add(new Listener(listener, null, (Consumer<Event>) listener));
    }

    @Override
    public void unregister(Object target) {
        registered.remove(target);
        listeners.removeIf(listener -> listener.owner == target);
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.offer(event);
        }
        return event.isCanceled();
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Listener {
        private final Object owner;
        private final Class<?> type;
        private final Consumer<Event> call;
        // For addListener consumers: event class -> whether the consumer takes it.
        private final Map<Class<?>, Boolean> tried = new HashMap<>();

        Listener(Object owner, Class<?> type, Consumer<Event> call) {
            this.owner = owner;
            this.type = type;
            this.call = call;
        }

        void offer(Event event) {
            if (type != null) {
                if (type.isInstance(event)) call.accept(event);
                return;
            }
            Boolean takes = tried.get(event.getClass());
            if (takes == null) {
                takes = tryCall(event);
                tried.put(event.getClass(), takes);
            } else if (takes) {
                call.accept(event);
            }
        }

        /**
         * A Consumer of another event type casts its argument before running any of its code.
         * A ClassCastException thrown right there (top frame: this method, since a lambda's own
         * frame is hidden, or the consumer's accept bridge called from here) means "not this
         * event". One thrown from inside the listener's code is rethrown.
         */
        private boolean tryCall(Event event) {
            try {
                call.accept(event);
                return true;
            } catch (ClassCastException e) {
                StackTraceElement[] trace = e.getStackTrace();
                if (trace.length == 0) return false;
                String self = Listener.class.getName();
                boolean atCast = trace[0].getClassName().equals(self)
                        || (trace[0].getMethodName().equals("accept") && trace.length > 1
                            && trace[1].getClassName().equals(self));
                if (atCast) return false;
                throw e;
            }
        }
    }
}
