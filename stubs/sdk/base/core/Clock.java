// Stand-in for the host push-core service's facade: modules and components, the app key, the channel to the IM
// server. Settings (Java system properties): im.appkey, im.channel.
package sdk.base.core;

import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Clock {
    private static final Map<String, Class<? extends CoreComponent>> components = new ConcurrentHashMap<>();
    private static final Map<String, CoreComponent> componentInstances = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends CoreModule>> modules = new ConcurrentHashMap<>();
    private static final Map<String, CoreModule> moduleInstances = new ConcurrentHashMap<>();
    private static volatile boolean debugMode;
    private static volatile Context context;
    private static volatile String appKey;
    private static volatile String address;
    private static volatile String connectionId;
    private static volatile long openedServerTime;
    private static volatile long openedAt;

    public static void registerComponent(String name, Class<? extends CoreComponent> componentClass) {
        components.put(name, componentClass);
    }

    public static void registerModule(String name, Class<? extends CoreModule> moduleClass) {
        modules.put(name, moduleClass);
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static boolean prepare(Context appContext, boolean flag) {
        String key = System.getProperty("im.appkey", "");
        String server = System.getProperty("im.channel", "");
        if (key.isEmpty() || server.isEmpty()) {
            return false;
        }
        context = appContext;
        appKey = key;
        String configured = server.endsWith("/") ? server : server + "/";
        if (!configured.equals(address)) {
            connectionId = null;
        }
        address = configured;
        return true;
    }

    public static void dispatchModule(Context context, String name, Bundle args, boolean flag) {
        Class<? extends CoreModule> moduleClass = modules.get(name);
        if (moduleClass == null) {
            throw new IllegalStateException("no module registered under " + name);
        }
        CoreModule module = moduleInstances.computeIfAbsent(name, key -> create(moduleClass));
        module.dispatch(context, args, flag);
    }

    public static String getCurrentUsername() {
        return appKey;
    }

    public static synchronized boolean openChannel() {
        if (connectionId == null && !connect()) {
            return false;
        }
        long serverTime = openedServerTime + System.currentTimeMillis() - openedAt;
        for (Map.Entry<String, Class<? extends CoreComponent>> entry : components.entrySet()) {
            componentInstances.computeIfAbsent(entry.getKey(), key -> create(entry.getValue()))
                    .onConnected(context, serverTime);
        }
        return true;
    }

    private static boolean connect() {
        try {
            String answer = new String(post("channel/connect", null, appKey.getBytes(StandardCharsets.UTF_8)),
                    StandardCharsets.UTF_8);
            int split = answer.indexOf(' ');
            connectionId = answer.substring(0, split);
            openedServerTime = Long.parseLong(answer.substring(split + 1).trim());
            openedAt = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            log("cannot open the channel: " + e);
            return false;
        }
        String id = connectionId;
        String server = address;
        Thread thread = new Thread(() -> poll(server, id), "core-channel");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    public static byte[] request(byte[] body) throws IOException {
        String id = connectionId;
        if (id == null) {
            throw new IOException("the channel is not open");
        }
        return post("channel/request", id, body);
    }

    private static void poll(String server, String id) {
        while (id.equals(connectionId)) {
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(server + "channel/poll").openConnection();
                http.setRequestProperty("X-Connection", id);
                if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    byte[] push = read(http.getInputStream());
                    for (CoreComponent component : componentInstances.values()) {
                        try {
                            component.onReceive(context, push);
                        } catch (RuntimeException e) {
                            log("a component failed on a push: " + e);
                        }
                    }
                } else if (http.getResponseCode() == HttpURLConnection.HTTP_GONE) {
                    lost(id);
                    return;
                }
                http.disconnect();
            } catch (IOException e) {
                log("poll: " + e);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    private static synchronized void lost(String id) {
        if (!id.equals(connectionId)) {
            return;
        }
        connectionId = null;
        for (CoreComponent component : componentInstances.values()) {
            component.onDisconnected(context);
        }
    }

    private static byte[] post(String path, String id, byte[] body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(address + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        if (id != null) {
            http.setRequestProperty("X-Connection", id);
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(body);
        }
        if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("channel answered " + http.getResponseCode());
        }
        try (InputStream in = http.getInputStream()) {
            return read(in);
        } finally {
            http.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static <T> T create(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    private static void log(String message) {
        if (debugMode) {
            System.err.println("core: " + message);
        }
    }
}
