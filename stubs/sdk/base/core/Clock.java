// Stand-in for the host push-core service's static facade (the name Clock is the scrambled one the library
// imports; it is no clock). The service itself cannot be had here. Its local part is real: components and modules
// registered under a name, the module dispatched to by name, the debug flag. The parts that need the service
// throw UnsupportedOperationException until the full stand-in comes with a later issue.
package sdk.base.core;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Clock {
    private static final Map<String, Class<?>> components = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends CoreModule>> modules = new ConcurrentHashMap<>();
    private static final Map<String, CoreModule> started = new ConcurrentHashMap<>();
    private static volatile boolean debugMode;

    private Clock() {
    }

    public static void registerComponent(String name, Class<?> componentClass) {
        components.put(name, componentClass);
    }

    public static void registerModule(String name, Class<? extends CoreModule> moduleClass) {
        modules.put(name, moduleClass);
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    /** Starts the service for the application and tells whether it is up. */
    public static boolean prepare(Context context, boolean flag) {
        throw new UnsupportedOperationException("starting the core service and its connection");
    }

    /** Hands the bundle to the module registered under the name, creating the module on its first dispatch. */
    public static void dispatchModule(Context context, String name, Bundle args, boolean flag) {
        Class<? extends CoreModule> moduleClass = modules.get(name);
        if (moduleClass == null) {
            throw new IllegalStateException("no module registered under " + name);
        }
        CoreModule module = started.computeIfAbsent(name, key -> {
            try {
                return moduleClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create module " + moduleClass.getName(), e);
            }
        });
        module.dispatch(context, args, flag);
    }

    /** The app key the service holds for the application. */
    public static String getCurrentUsername() {
        throw new UnsupportedOperationException("the app key the core service holds");
    }
}
