// Stand-in for Forge: one small event bus, used as both the mod bus and MinecraftForge.EVENT_BUS.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/**
 * A concrete class here, whereas Forge's IEventBus is an interface.
 */
public class IEventBus {
    private record Listener(EventPriority priority, Class<?> type, Consumer<Event> call) {}

    private final List<Listener> listeners = new ArrayList<>();

    /** An object registers its instance listeners, a class its static ones. */
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method m : type.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass || m.getParameterCount() != 1) continue;
            m.setAccessible(true);
            Object self = isClass ? null : target;
            add(sub.priority(), m.getParameterTypes()[0], e -> invoke(m, self, e));
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> type, Consumer<T> call) { add(EventPriority.NORMAL, type, e -> call.accept((T) e)); }

    /** Calls every listener of the event's type by priority; returns whether the event ended cancelled. */
    public boolean post(Event event) {
        List<Listener> order = new ArrayList<>(listeners);
        order.sort(Comparator.comparing(Listener::priority));
        // Listeners still run after one cancels the event, unlike Forge, which skips listeners not
        // marked to receive cancelled events.
        for (Listener l : order) if (l.type.isInstance(event)) l.call.accept(event);
        return event.isCanceled();
    }

    private synchronized void add(EventPriority p, Class<?> type, Consumer<Event> call) { listeners.add(new Listener(p, type, call)); }

    private static void invoke(Method m, Object self, Event e) {
        try {
            m.invoke(self, e);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException r) throw r;
            throw new IllegalStateException(ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
