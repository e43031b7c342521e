// Stand-in for Forge's event bus implementation (the mod loader, not served here): calls listeners by event type, honours cancel.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    // eventType: the listener's parameter class; genericFilter: its type argument for a GenericEvent, or null for any.
    private record Listener(Class<?> eventType, Class<?> genericFilter, Consumer<Event> call) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public synchronized void register(Object target) {
        if (!registered.add(target)) return;
        boolean statics = target instanceof Class<?>;
        Class<?> start = statics ? (Class<?>) target : target.getClass();
        List<Listener> found = new ArrayList<>();
        Set<String> seen = new java.util.HashSet<>();
        // Static registration looks at the class itself; instance registration also at inherited methods.
        for (Class<?> c = start; c != null && c != Object.class; c = statics ? null : c.getSuperclass()) {
            // Declared methods of every access level are taken, with private ones made accessible
            // when the listener is built; Forge's bus scans only public methods.
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
                if (Modifier.isStatic(m.getModifiers()) != statics) continue;
                if (!seen.add(m.getName() + java.util.Arrays.toString(m.getParameterTypes()))) continue;
                found.add(listenerFor(m, statics ? null : target));
            }
        }
        listeners.addAll(found);
    }

    private static Listener listenerFor(Method m, Object instance) {
        Class<?>[] params = m.getParameterTypes();
        if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
            throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event parameter");
        }
        m.setAccessible(true);
        Class<?> filter = null;
        if (GenericEvent.class.isAssignableFrom(params[0])) {
            filter = genericArgument(m.getGenericParameterTypes()[0]);
        }
        Consumer<Event> call = event -> {
            try {
                m.invoke(instance, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException re) throw re;
                if (cause instanceof Error err) throw err;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        };
        return new Listener(params[0], filter, call);
    }

    // The raw class of the parameter's type argument; null (no filter) for a raw type or a plain wildcard.
    private static Class<?> genericArgument(Type paramType) {
        if (!(paramType instanceof ParameterizedType pt)) return null;
        Type arg = pt.getActualTypeArguments()[0];
        if (arg instanceof WildcardType wt) {
            arg = wt.getUpperBounds().length > 0 ? wt.getUpperBounds()[0] : Object.class;
        }
        if (arg instanceof ParameterizedType apt) arg = apt.getRawType();
        if (arg instanceof Class<?> c) return c == Object.class ? null : c;
        return null;
    }

    @Override
    public boolean post(Event event) {
        Class<?> genericType = null;
        if (event instanceof GenericEvent<?> ge && ge.getGenericType() instanceof Class<?> c) genericType = c;
        // Listeners run in plain registration order, unlike Forge, which sorts them by
        // EventPriority.
        for (Listener l : listeners) {
            // Once cancelled, the remaining listeners are skipped.
            if (event.isCanceled()) break;
            if (!l.eventType().isInstance(event)) continue;
            // A type argument that is a subclass of the filter also matches here, while Forge
            // requires the exact type.
            if (l.genericFilter() != null && (genericType == null || !l.genericFilter().isAssignableFrom(genericType))) continue;
            l.call().accept(event);
        }
        return event.isCanceled();
    }
}
