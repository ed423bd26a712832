// Part of the IM server stand-in: users' profiles, friends and blacklists.
package imserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

final class Profiles implements ImServer.Part {
    static final int BLACKLIST_CHANGED = 101;

    private final ImServer server;
    private final Map<Long, Set<Long>> friends = new HashMap<>();
    private final Map<Long, Set<Long>> blacklists = new HashMap<>();

    Profiles(ImServer server) {
        this.server = server;
    }

    @Override
    public JsonObject command(ImServer.User user, String command, JsonObject request) {
        return null;
    }

    @Override
    public boolean rest(HttpExchange exchange, ImServer.User user, String method, String[] path, String body)
            throws IOException {
        String route = method + " " + path[0] + " " + path.length;
        switch (route) {
            case "GET profiles 2":
                profile(exchange, server.user(Long.parseLong(path[1])));
                return true;
            case "GET profiles 3":
                profile(exchange, server.user(path[1].isEmpty() ? user.appKey : path[1], path[2]));
                return true;
            case "PUT profiles 2":
                update(exchange, user, JsonParser.parseString(body).getAsJsonObject());
                return true;
            case "GET friends 1":
                users(exchange, list(friends, user));
                return true;
            case "GET blacklist 1":
                users(exchange, list(blacklists, user));
                return true;
            case "POST blacklist 1":
            case "DELETE blacklist 1":
                changeBlacklist(exchange, user, method.equals("POST"), JsonParser.parseString(body).getAsJsonObject());
                return true;
            default:
                return false;
        }
    }

    private static Set<Long> list(Map<Long, Set<Long>> lists, ImServer.User user) {
        return lists.computeIfAbsent(user.id, id -> new LinkedHashSet<>());
    }

    private static void profile(HttpExchange exchange, ImServer.User found) throws IOException {
        if (found == null) {
            ImServer.error(exchange, 404, ImServer.NO_SUCH_USER, "no such user");
        } else {
            ImServer.send(exchange, 200, found.profile.toString());
        }
    }

    private static void update(HttpExchange exchange, ImServer.User user, JsonObject fields) throws IOException {
        for (Entry<String, JsonElement> field : fields.entrySet()) {
            if (!field.getKey().equals("uid") && !field.getKey().equals("username")
                    && !field.getKey().equals("appkey")) {
                user.profile.add(field.getKey(), field.getValue());
            }
        }
        user.profile.addProperty("mtime", System.currentTimeMillis());
        ImServer.send(exchange, 204, "");
    }

    private void users(HttpExchange exchange, Set<Long> userIds) throws IOException {
        JsonArray profiles = new JsonArray();
        for (Long userId : userIds) {
            profiles.add(server.user(userId).profile);
        }
        JsonObject answer = new JsonObject();
        answer.add("users", profiles);
        ImServer.send(exchange, 200, answer.toString());
    }

    private void changeBlacklist(HttpExchange exchange, ImServer.User user, boolean add, JsonObject request)
            throws IOException {
        String appKey = request.get("appKey").getAsString();
        List<Long> userIds = new ArrayList<>();
        for (JsonElement username : request.getAsJsonArray("usernames")) {
            ImServer.User named = server.user(appKey.isEmpty() ? user.appKey : appKey, username.getAsString());
            if (named == null) {
                ImServer.error(exchange, 404, ImServer.NO_SUCH_USER, "no such user: " + username.getAsString());
                return;
            }
            userIds.add(named.id);
        }
        Set<Long> blacklist = list(blacklists, user);
        if (add) {
            blacklist.addAll(userIds);
        } else {
            blacklist.removeAll(userIds);
        }
        server.event(BLACKLIST_CHANGED, add ? 1 : 2, null, user.id, userIds, Collections.singleton(user.id));
        ImServer.send(exchange, 204, "");
    }
}
