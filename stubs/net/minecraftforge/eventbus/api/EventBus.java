// Stand-in for Forge 47, not the real bus: calls each @SubscribeEvent handler whose parameter type the
// posted event has. A bus with a marker type (the mod bus) takes only handlers of events of that type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handlers run in registration order, without the real bus's priorities or cancellation.
 */
public class EventBus implements IEventBus {
	private final Class<?> markerType;
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	public EventBus(Class<?> markerType) {
		this.markerType = markerType;
	}

	@Override
	public void register(Object target) {
		boolean statics = target instanceof Class<?>;
		Class<?> type = statics ? (Class<?>) target : target.getClass();
		for (Method method : type.getMethods()) {
			if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != statics) {
				continue;
			}
			// Only the first parameter is read, where the real bus rejects handlers not taking
			// exactly one event.
			Class<?> eventType = method.getParameterTypes()[0];
			if (markerType != null && !markerType.isAssignableFrom(eventType)) {
				throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent for " + eventType.getName()
						+ ", which is not a " + markerType.getSimpleName() + " that this bus takes");
			}
			listeners.add(new Listener(eventType, method, statics ? null : target));
		}
	}

	@Override
	public void post(Event event) {
		for (Listener listener : listeners) {
			if (listener.eventType().isInstance(event)) {
				try {
					listener.method().invoke(listener.target(), event);
				} catch (InvocationTargetException exception) {
					if (exception.getCause() instanceof RuntimeException runtime) {
						throw runtime;
					}
					throw new IllegalStateException(exception.getCause());
				} catch (IllegalAccessException exception) {
					throw new IllegalStateException(exception);
				}
			}
		}
	}

	private record Listener(Class<?> eventType, Method method, Object target) {
	}
}
