/*
 * Dispatches posted events by reflection to registered subscriber objects, in priority order.
 * register inserts each subscription into a list kept sorted by descending priority. post copies
 * that list under the lock and then, outside the lock, calls every public one-argument method
 * named onEvent whose parameter type accepts the event. One shared instance holds the list, so
 * every caller sees the same subscribers.
 */
package sdk.im.android.client.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.request.Logger;

public final class EventBus {
    private static final String TAG = "EventBus";
    private static final EventBus INSTANCE = new EventBus();

    private final List<Subscription> subscriptions = new ArrayList<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * Matches by identity (==), not equals, so an equal but distinct object counts as
     * unregistered.
     */
    public synchronized boolean isRegistered(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    public synchronized void register(Object subscriber, int priority) {
        // Skips every entry whose priority is at least the new one, so equal priorities keep
        // registration order. For example, with priorities [5, 3, 3], registering 3 inserts at
        // index 3, after both 3s. Duplicates are not checked, so an object registered twice
        // receives each event twice.
        int at = 0;
        while (at < subscriptions.size() && subscriptions.get(at).priority >= priority) {
            at++;
        }
        subscriptions.add(at, new Subscription(subscriber, priority));
    }

    public void post(Object event) {
        List<Subscription> targets;
        synchronized (this) {
            // The snapshot lets handlers run without the monitor held. A subscriber registered
            // during a post misses that event.
            targets = new ArrayList<>(subscriptions);
        }
        for (Subscription subscription : targets) {
            // getMethods includes inherited public methods, and every matching onEvent overload is
            // invoked, not just the most specific one.
            for (Method method : subscription.subscriber.getClass().getMethods()) {
                if (method.getName().equals("onEvent") && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscription.subscriber, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // A failing handler is only logged, and dispatch continues with the
                        // remaining methods and subscribers.
                        Logger.error(TAG, "listener failed on " + event.getClass().getName(), e);
                    }
                }
            }
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final int priority;

        Subscription(Object subscriber, int priority) {
            this.subscriber = subscriber;
            this.priority = priority;
        }
    }
}
