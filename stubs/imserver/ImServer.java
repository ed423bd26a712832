// Stand-in for the IM server, which cannot be had here: one small server on loopback, state in memory.
// The library reaches it over the core service's channel (/channel/...) and its HTTP interface.
package imserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import app.proto.metrics.Sample;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class ImServer {
    public static final int USER_EXISTS = 898001;
    public static final int NO_SUCH_USER = 898002;
    public static final int WRONG_PASSWORD = 898003;
    public static final int NOT_ALLOWED = 898004;
    public static final int UNKNOWN_REQUEST = 898005;
    public static final int NOT_SIGNED_IN = 898010;
    private static final int PAGE_SIZE = 10;
    private static final int KIND_SIGNED_OUT = 2;

    public static final class User {
        public final long id;
        public final String appKey;
        public final String username;
        volatile String password;
        volatile int status;
        final Map<String, Long> syncTimes = new ConcurrentHashMap<>();
        public final List<JsonObject> inbox = new ArrayList<>();
        public final List<JsonObject> receipts = new ArrayList<>();
        public final JsonObject profile = new JsonObject();

        User(long id, String appKey, String username, String password) {
            this.id = id;
            this.appKey = appKey;
            this.username = username;
            this.password = password;
            profile.addProperty("uid", id);
            profile.addProperty("username", username);
            profile.addProperty("appkey", appKey);
        }
    }

    interface Part {
        JsonObject command(User user, String command, JsonObject request);

        boolean rest(HttpExchange exchange, User user, String method, String[] path, String body) throws IOException;
    }

    static final class Connection {
        final String appKey;
        final BlockingQueue<byte[]> pushes = new LinkedBlockingQueue<>();
        volatile User user;
        volatile String token;

        Connection(String appKey) {
            this.appKey = appKey;
        }
    }

    private final HttpServer http;
    private final AtomicLong ids = new AtomicLong(10000);
    private final Map<String, User> usersByName = new ConcurrentHashMap<>();
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private final Map<Long, User> usersById = new ConcurrentHashMap<>();
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();
    private final Groups groups = new Groups(this);
    private final Part[] parts = {new Profiles(this), groups, new Messages(this, groups)};

    private ImServer(HttpServer http) {
        this.http = http;
    }

    public static ImServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ImServer server = new ImServer(http);
        http.createContext("/channel/", server::channel);
        http.createContext("/", server::rest);
        http.setExecutor(Executors.newCachedThreadPool(work -> {
            Thread thread = new Thread(work, "im-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ImServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("IM server stand-in at " + server.address());
    }

    public String address() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public User user(String appKey, String username) {
        return usersByName.get(appKey + '/' + username);
    }

    public User user(long userId) {
        return usersById.get(userId);
    }

    public Groups.Group group(long groupId) {
        return groups.group(groupId);
    }

    JsonArray profiles(JsonArray userIds) {
        JsonArray profiles = new JsonArray();
        for (JsonElement userId : userIds) {
            User known = user(userId.getAsLong());
            if (known == null) {
                return null;
            }
            profiles.add(known.profile);
        }
        return profiles;
    }

    public boolean isOnline(long userId) {
        return connections.values().stream().anyMatch(c -> c.user != null && c.user.id == userId);
    }

    public boolean checkPassword(User user, String password) {
        return user.password.equals(password);
    }

    public int status(User user) {
        return user.status;
    }

    public Long syncTime(User user, String pull) {
        return user.syncTimes.get(pull);
    }

    public void event(int kind, long aboutId, List<Long> userIds, Collection<Long> recipients) {
        event(kind, 0, null, aboutId, userIds, recipients);
    }

    public void event(int kind, int rank, JsonObject label, long aboutId, List<Long> userIds,
            Collection<Long> recipients) {
        JsonObject frame = eventFrame(kind, rank, label, aboutId, userIds);
        for (long recipient : recipients) {
            push(recipient, frame);
        }
    }

    private JsonObject eventFrame(int kind, int rank, JsonObject label, long aboutId, List<Long> userIds) {
        long id = ids.incrementAndGet();
        Sample.Builder sample = Sample.newBuilder().setStartTime(id).setKind(kind)
                .setTotal(System.currentTimeMillis()).addAllSampleIds(userIds);
        int route = route(kind);
        // A group event carries its group's id as the duration, any other its user's id as the endTime.
        if (route == 3) {
            sample.setDuration(aboutId);
        } else {
            sample.setEndTime(aboutId);
        }
        JsonArray samples = new JsonArray();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            bytes.write(sample.build().toByteArray());
            // The rank (field 8) and label (field 6), appended: protobuf merges later fields.
            CodedOutputStream more = CodedOutputStream.newInstance(bytes);
            if (label != null) {
                more.writeString(6, label.toString());
            }
            if (rank != 0) {
                more.writeInt32(8, rank);
            }
            more.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        samples.add(Base64.getEncoder().encodeToString(bytes.toByteArray()));
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "event");
        frame.addProperty("event", route);
        frame.addProperty("syncType", kind);
        frame.addProperty("controlId", "e" + id);
        frame.add("samples", samples);
        return frame;
    }

    private static int route(int kind) {
        switch (kind) {
            case 9:
            case 10:
            case 11:
            case 12:
            case 65:
            case 80:
            case 82:
            case 85:
                return 3;
            case 56:
            case 57:
            case 58:
                return 6;
            case 100:
            case 101:
            case 102:
                return 7;
            case 200:
                return 8;
            case 999:
                return 9;
            default:
                return 0;
        }
    }

    public void deliver(long userId, JsonObject message) {
        user(userId).inbox.add(message);
        JsonObject frame = new JsonObject();
        frame.addProperty("type", "message");
        frame.addProperty("message", message.toString());
        push(userId, frame);
    }

    public void push(long userId, JsonObject frame) {
        byte[] bytes = frame.toString().getBytes(StandardCharsets.UTF_8);
        for (Connection connection : connections.values()) {
            if (connection.user != null && connection.user.id == userId) {
                connection.pushes.add(bytes);
            }
        }
    }

    private void channel(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals("/channel/connect")) {
            String id = UUID.randomUUID().toString();
            connections.put(id, new Connection(body.trim()));
            send(exchange, 200, id + " " + System.currentTimeMillis());
            return;
        }
        Connection connection = connections.get(String.valueOf(exchange.getRequestHeaders().getFirst("X-Connection")));
        if (connection == null) {
            send(exchange, 410, "");
        } else if (path.equals("/channel/poll")) {
            byte[] push;
            try {
                push = connection.pushes.poll(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                push = null;
            }
            if (push == null) {
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            } else {
                send(exchange, 200, push);
            }
        } else {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            JsonObject answer;
            synchronized (this) {
                answer = command(connection, request.get("cmd").getAsString(), request);
            }
            send(exchange, 200, answer.toString());
        }
    }

    private JsonObject command(Connection connection, String command, JsonObject request) {
        if (command.equals("login")) {
            return login(connection, request);
        }
        User user = connection.user;
        if (command.equals("session")) {
            JsonObject answer = answer(0, "session");
            answer.addProperty("active", user != null && user.username.equals(request.get("username").getAsString()));
            return answer;
        }
        if (user == null) {
            return answer(NOT_SIGNED_IN, "nobody is signed in on this channel");
        }
        switch (command) {
            case "setStatus":
                user.status = request.get("status").getAsInt();
                return answer(0, "status set");
            case "syncMessages":
                return syncPage(messageEntries(user), request.get("cursor").getAsInt());
            case "syncReceipts":
                return syncPage(receiptEntries(user), request.get("cursor").getAsInt());
            case "messages":
                return messages(user, request.getAsJsonArray("ids"));
            case "syncTime":
                user.syncTimes.put(request.get("pull").getAsString(), request.get("syncTime").getAsLong());
                return answer(0, "sync time kept");
            case "userId":
                User found = user(request.get("appKey").getAsString(), request.get("username").getAsString());
                if (found == null) {
                    return answer(NO_SUCH_USER, "no such user");
                }
                JsonObject id = answer(0, "found");
                id.addProperty("userId", found.id);
                return id;
            case "users":
                JsonArray profiles = profiles(request.getAsJsonArray("userIds"));
                if (profiles == null) {
                    return answer(NO_SUCH_USER, "no such user");
                }
                JsonObject users = answer(0, "found");
                users.add("users", profiles);
                return users;
            default:
                for (Part part : parts) {
                    JsonObject answer = part.command(user, command, request);
                    if (answer != null) {
                        return answer;
                    }
                }
                return answer(UNKNOWN_REQUEST, "unknown command " + command);
        }
    }

    private JsonObject login(Connection connection, JsonObject request) {
        User user = user(connection.appKey, request.get("username").getAsString());
        if (user == null) {
            return answer(NO_SUCH_USER, "no such user");
        }
        if (!checkPassword(user, request.get("password").getAsString())) {
            return answer(WRONG_PASSWORD, "wrong password");
        }
        byte[] signedOut = eventFrame(KIND_SIGNED_OUT, 0, null, user.id, List.of()).toString()
                .getBytes(StandardCharsets.UTF_8);
        for (Connection other : connections.values()) {
            if (other.user == user && other != connection) {
                other.pushes.add(signedOut);
            }
        }
        signOut(user);
        connection.user = user;
        connection.token = UUID.randomUUID().toString();
        JsonObject answer = answer(0, "logged in");
        answer.addProperty("userId", user.id);
        answer.addProperty("appKey", user.appKey);
        answer.addProperty("token", connection.token);
        answer.addProperty("cacheId", user.id);
        return answer;
    }

    private void signOut(User user) {
        for (Connection connection : connections.values()) {
            if (connection.user == user) {
                connection.user = null;
                connection.token = null;
            }
        }
    }

    private static JsonObject syncPage(List<JsonObject> entries, int cursor) {
        int end = Math.min(entries.size(), cursor + PAGE_SIZE);
        JsonArray page = new JsonArray();
        entries.subList(Math.min(cursor, end), end).forEach(page::add);
        JsonObject answer = answer(0, "page");
        answer.addProperty("maxId", end);
        answer.addProperty("total", entries.size());
        answer.addProperty("serverTime", System.currentTimeMillis());
        answer.add("entries", page);
        return answer;
    }

    private static List<JsonObject> messageEntries(User user) {
        Map<String, JsonObject> entries = new LinkedHashMap<>();
        for (JsonObject message : user.inbox) {
            boolean group = "group".equals(message.get("chat_type").getAsString());
            String key = message.get(group ? "target_id" : "sender_id").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("id", message.get("msg_id").getAsLong());
            item.addProperty("status", 0);
            entry(entries, key, "messages", group ? 3 : 1).getAsJsonArray("messages").add(item);
        }
        return new ArrayList<>(entries.values());
    }

    private static List<JsonObject> receiptEntries(User user) {
        Map<String, JsonObject> entries = new LinkedHashMap<>();
        for (JsonObject receipt : user.receipts) {
            JsonObject item = new JsonObject();
            item.addProperty("id", receipt.get("msgId").getAsLong());
            item.addProperty("version", receipt.get("time").getAsLong());
            entry(entries, receipt.get("conversation").getAsString(), "receipts", 0)
                    .getAsJsonArray("receipts").add(item);
        }
        return new ArrayList<>(entries.values());
    }

    private static JsonObject entry(Map<String, JsonObject> entries, String key, String list, int type) {
        return entries.computeIfAbsent(key, k -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("key", k);
            entry.addProperty("type", type);
            entry.addProperty("needRefresh", false);
            entry.add(list, new JsonArray());
            return entry;
        });
    }

    private static JsonObject messages(User user, JsonArray ids) {
        JsonArray found = new JsonArray();
        for (JsonObject message : user.inbox) {
            if (ids.contains(message.get("msg_id"))) {
                found.add(message);
            }
        }
        JsonObject answer = answer(0, "messages");
        answer.add("messages", found);
        return answer;
    }

    private void rest(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        byte[] content = exchange.getRequestBody().readAllBytes();
        String body = new String(content, StandardCharsets.UTF_8);
        String[] signature = signature(exchange);
        synchronized (this) {
            if (method.equals("POST") && path.length == 1 && path[0].equals("users")) {
                register(exchange, signature[0], JsonParser.parseString(body).getAsJsonObject());
                return;
            }
            User user = signedIn(signature);
            if (user == null) {
                error(exchange, 401, NOT_ALLOWED, "not allowed");
                return;
            }
            if (path[0].equals("media")) {
                media(exchange, method, path, content);
                return;
            }
            for (Part part : parts) {
                if (part.rest(exchange, user, method, path, body)) {
                    return;
                }
            }
            String route = method + " " + (path.length > 2 ? path[2] : "");
            switch (route) {
                case "PUT password":
                    JsonObject change = JsonParser.parseString(body).getAsJsonObject();
                    if (!checkPassword(user, change.get("oldPassword").getAsString())) {
                        error(exchange, 403, WRONG_PASSWORD, "wrong password");
                        return;
                    }
                    user.password = change.get("newPassword").getAsString();
                    send(exchange, 204, "");
                    return;
                case "GET status":
                    JsonObject status = new JsonObject();
                    status.addProperty("status", user.status);
                    send(exchange, 200, status.toString());
                    return;
                case "DELETE session":
                    signOut(user);
                    send(exchange, 204, "");
                    return;
                default:
                    error(exchange, 404, UNKNOWN_REQUEST, "unknown request " + route);
            }
        }
    }

    private void register(HttpExchange exchange, String appKey, JsonObject account) throws IOException {
        String username = account.get("username").getAsString();
        if (user(appKey, username) != null) {
            error(exchange, 409, USER_EXISTS, "user exists");
            return;
        }
        User user = new User(ids.incrementAndGet(), appKey, username, account.get("password").getAsString());
        if (account.has("extras")) {
            user.profile.add("extras", account.get("extras"));
        }
        usersByName.put(appKey + '/' + username, user);
        usersById.put(user.id, user);
        JsonObject created = new JsonObject();
        created.addProperty("userId", user.id);
        send(exchange, 201, created.toString());
    }

    private void media(HttpExchange exchange, String method, String[] path, byte[] content) throws IOException {
        if (method.equals("POST") && path.length == 1) {
            String mediaId = "m" + ids.incrementAndGet();
            media.put(mediaId, content);
            JsonObject kept = new JsonObject();
            kept.addProperty("mediaId", mediaId);
            send(exchange, 201, kept.toString());
        } else if (method.equals("GET") && path.length == 2 && media.containsKey(path[1])) {
            send(exchange, 200, media.get(path[1]));
        } else {
            error(exchange, 404, UNKNOWN_REQUEST, "no such media");
        }
    }

    private static String[] signature(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return new String[]{"", ""};
        }
        String credentials = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        int split = credentials.indexOf(':');
        return new String[]{credentials.substring(0, split), credentials.substring(split + 1)};
    }

    private User signedIn(String[] signature) {
        for (Connection connection : connections.values()) {
            if (signature[1].equals(connection.token) && connection.user != null
                    && connection.user.appKey.equals(signature[0])) {
                return connection.user;
            }
        }
        return null;
    }

    static JsonObject answer(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
        send(exchange, status, answer(code, message).toString());
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, status == 204 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (status != 204) {
                out.write(body);
            }
        }
    }
}
