// Stand-in for Forge's net.minecraftforge.eventbus.EventBus: only what this mod calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** A real, synchronous event bus: annotated methods and lambdas, dispatched by type, priority and cancel state. */
public class EventBus implements IEventBus {
    private static final class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> type;           // null: taken from the lambda on first use
        final Type generic;            // non-null for generic events such as AttachCapabilitiesEvent<Entity>
        final Consumer<Event> call;
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic, Consumer<Event> call) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
            this.generic = generic;
            this.call = call;
        }
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile List<Listener> byPriority = List.of();
    private final String name;

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        List<Method> methods = new ArrayList<>();
        for (Class<?> k = cls; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) == isClass) {
                    methods.add(m);
                }
            }
            if (isClass) break;
        }
        for (Method m : methods) {
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Bad @SubscribeEvent method " + m + " on bus " + name);
            }
            m.setAccessible(true);
            Type generic = null;
            Type param = m.getGenericParameterTypes()[0];
            if (param instanceof ParameterizedType pt && GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0])) {
                Type arg = pt.getActualTypeArguments()[0];
                generic = arg instanceof ParameterizedType apt ? apt.getRawType() : arg;
            }
            SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
            Object receiver = isClass ? null : target;
            add(new Listener(ann.priority(), ann.receiveCanceled(), m.getParameterTypes()[0], generic, event -> {
                try {
                    m.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    Throwable c = e.getCause();
                    if (c instanceof RuntimeException re) throw re;
                    if (c instanceof Error er) throw er;
                    throw new RuntimeException(c);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Here the event type is left null and found by trial in callInferred when events are
        // posted. Forge instead resolves a lambda's type argument when the listener is added, and
        // rejects a lambda whose type it cannot resolve.
        add(new Listener(EventPriority.NORMAL, false, null, null, (Consumer<Event>) consumer));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(priority, receiveCancelled, eventType, null, (Consumer<Event>) consumer));
    }

    private synchronized void add(Listener l) {
        listeners.add(l);
        List<Listener> sorted = new ArrayList<>(listeners);
        sorted.sort(Comparator.comparingInt(x -> x.priority.ordinal()));
        byPriority = List.copyOf(sorted);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : byPriority) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null && !l.type.isInstance(event)) continue;
            if (l.generic != null
                    && !(event instanceof GenericEvent<?> ge && l.generic.equals(ge.getGenericType()))) continue;
            if (l.type != null) {
                l.call.accept(event);
            } else {
                callInferred(l, event);
            }
        }
        return event.isCanceled();
    }

    /** A lambda listener's event type is found by trying it: the lambda's own cast fails for other types. */
    private void callInferred(Listener l, Event event) {
        // Until an event class is marked, every lambda listener is called with it, so a listener
        // for another type runs up to its failed cast before being dropped. Forge never hands a
        // listener an event outside its type.
        Boolean ok = l.accepts.get(event.getClass());
        if (Boolean.FALSE.equals(ok)) return;
        try {
            l.call.accept(event);
            l.accepts.put(event.getClass(), Boolean.TRUE);
        } catch (ClassCastException e) {
            StackTraceElement[] st = e.getStackTrace();
            boolean fromLambdaCast = ok == null && st.length > 0 && st[0].getClassName().equals(EventBus.class.getName());
            if (!fromLambdaCast) throw e;
            l.accepts.put(event.getClass(), Boolean.FALSE);
        }
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }
}
