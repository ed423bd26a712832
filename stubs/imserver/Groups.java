// Part of the IM server stand-in: groups, with owner, admins, members, mutes, nicknames and settings.
package imserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class Groups implements ImServer.Part {
    public static final int NO_SUCH_GROUP = 898006;
    public static final int NOT_A_MEMBER = 898011;
    public static final int NO_SUCH_MEMBER = 898009;
    public static final int ALREADY_ON = 833003;
    public static final int ALREADY_OFF = 834001;

    public static final class Group {
        public final long id;
        public final String appKey;
        public String name;
        public String description;
        public String avatar;
        public int level;
        public int flag;
        public long owner;
        // Member id to the time it joined, in the order they joined.
        public final Map<Long, Long> members = new LinkedHashMap<>();
        public final Set<Long> admins = new HashSet<>();
        public final Set<Long> muted = new HashSet<>();
        public final Map<Long, String> nicknames = new HashMap<>();
        public final Set<Long> noDisturb = new HashSet<>();

        Group(long id, String appKey) {
            this.id = id;
            this.appKey = appKey;
        }

        JsonObject json() {
            JsonObject json = new JsonObject();
            json.addProperty("gid", id);
            json.addProperty("name", name);
            json.addProperty("desc", description);
            json.addProperty("appkey", appKey);
            json.addProperty("avatar", avatar);
            json.addProperty("max_members", 500);
            json.addProperty("level", level);
            json.addProperty("flag", flag);
            return json;
        }
    }

    private final ImServer server;
    private final AtomicLong ids = new AtomicLong(50000);
    private final Map<Long, Group> groups = new LinkedHashMap<>();

    Groups(ImServer server) {
        this.server = server;
    }

    public Group group(long groupId) {
        synchronized (server) {
            return groups.get(groupId);
        }
    }

    @Override
    public JsonObject command(ImServer.User user, String command, JsonObject request) {
        if (command.equals("createGroup")) {
            return create(user, request);
        }
        if (!command.startsWith("group.")) {
            return null;
        }
        Group group = groups.get(request.get("groupId").getAsLong());
        if (group == null) {
            return ImServer.answer(NO_SUCH_GROUP, "no such group");
        }
        if (!group.members.containsKey(user.id)) {
            return ImServer.answer(NOT_A_MEMBER, "not a member of the group");
        }
        boolean owner = group.owner == user.id;
        boolean manager = owner || group.admins.contains(user.id);
        List<Long> before = new ArrayList<>(group.members.keySet());
        switch (command) {
            case "group.leave":
                leave(group, user.id, before);
                return ImServer.answer(0, "left");
            case "group.dissolve":
                if (!owner) {
                    return notAllowed();
                }
                groups.remove(group.id);
                server.event(11, group.id, before, before);
                return ImServer.answer(0, "dissolved");
            case "group.nickname":
                group.nicknames.put(user.id, text(request, "nickname"));
                server.event(85, 0, nicknameLabel(text(request, "nickname")), group.id, List.of(user.id), before);
                return ImServer.answer(0, "nickname set");
            case "group.update":
                if (!manager) {
                    return notAllowed();
                }
                group.name = textOr(request, "name", group.name);
                group.description = textOr(request, "desc", group.description);
                group.avatar = textOr(request, "avatar", group.avatar);
                server.event(12, group.id, List.of(user.id), before);
                return ImServer.answer(0, "updated");
            case "group.level":
                if (!owner) {
                    return notAllowed();
                }
                group.level = request.get("level").getAsInt();
                server.event(12, group.id, List.of(user.id), before);
                return ImServer.answer(0, "level set");
            case "group.owner":
                long next = request.get("userId").getAsLong();
                if (!owner) {
                    return notAllowed();
                }
                if (!group.members.containsKey(next)) {
                    return ImServer.answer(NO_SUCH_MEMBER, "not a member of the group: " + next);
                }
                group.owner = next;
                group.admins.remove(next);
                server.event(82, group.id, List.of(next), before);
                return ImServer.answer(0, "owner changed");
            case "group.noDisturb":
                boolean on = request.get("on").getAsBoolean();
                if (on ? !group.noDisturb.add(user.id) : !group.noDisturb.remove(user.id)) {
                    return ImServer.answer(on ? ALREADY_ON : ALREADY_OFF, "already so");
                }
                server.event(102, user.id, List.of(group.id), List.of(user.id));
                return ImServer.answer(0, "no-disturb set");
            case "group.answer":
                return answerRequestToJoin(group, manager, request);
            default:
                return members(group, owner, manager, command, request, before);
        }
    }

    private JsonObject members(Group group, boolean owner, boolean manager, String command, JsonObject request,
            List<Long> before) {
        List<Long> userIds = new ArrayList<>();
        if (request.has("usernames")) {
            for (JsonElement name : request.getAsJsonArray("usernames")) {
                ImServer.User named = server.user(request.get("appKey").getAsString(), name.getAsString());
                if (named == null) {
                    return ImServer.answer(ImServer.NO_SUCH_USER, "no such user: " + name.getAsString());
                }
                userIds.add(named.id);
            }
        } else {
            for (JsonElement id : request.getAsJsonArray("userIds")) {
                userIds.add(id.getAsLong());
            }
        }
        if (command.equals("group.add")) {
            userIds.removeAll(new ArrayList<>(group.members.keySet()));
            for (Long userId : userIds) {
                group.members.put(userId, System.currentTimeMillis());
            }
            server.event(10, group.id, userIds, new ArrayList<>(group.members.keySet()));
            return ImServer.answer(0, "members added");
        }
        boolean aboutOwner = userIds.contains(group.owner) && !command.equals("group.memberNickname");
        if (!manager || (command.equals("group.admins") && !owner) || aboutOwner) {
            return notAllowed();
        }
        for (Long userId : userIds) {
            if (!group.members.containsKey(userId)) {
                return ImServer.answer(NO_SUCH_MEMBER, "not a member of the group: " + userId);
            }
        }
        switch (command) {
            case "group.remove":
                for (Long userId : userIds) {
                    group.members.remove(userId);
                    group.admins.remove(userId);
                    group.muted.remove(userId);
                }
                server.event(11, group.id, userIds, before);
                return ImServer.answer(0, "members removed");
            case "group.mute":
                boolean mute = request.get("mute").getAsBoolean();
                set(group.muted, userIds, mute);
                server.event(65, mute ? 1 : 2, null, group.id, userIds, before);
                return ImServer.answer(0, "mutes set");
            case "group.admins":
                boolean admin = request.get("admin").getAsBoolean();
                set(group.admins, userIds, admin);
                server.event(80, admin ? 1 : 2, null, group.id, userIds, before);
                return ImServer.answer(0, "admins set");
            case "group.memberNickname":
            default:
                group.nicknames.put(userIds.get(0), text(request, "nickname"));
                server.event(85, 0, nicknameLabel(text(request, "nickname")), group.id, userIds, before);
                return ImServer.answer(0, "nickname set");
        }
    }

    private JsonObject create(ImServer.User user, JsonObject request) {
        Group group = new Group(ids.incrementAndGet(), user.appKey);
        group.name = text(request, "name");
        group.description = text(request, "desc");
        group.avatar = text(request, "avatar");
        group.flag = request.get("flag").getAsInt();
        group.level = request.get("level").getAsInt();
        group.owner = user.id;
        group.members.put(user.id, System.currentTimeMillis());
        groups.put(group.id, group);
        server.event(9, group.id, List.of(user.id), List.of(user.id));
        JsonObject answer = ImServer.answer(0, "created");
        answer.addProperty("groupId", group.id);
        return answer;
    }

    private void leave(Group group, long userId, List<Long> before) {
        group.members.remove(userId);
        group.admins.remove(userId);
        group.muted.remove(userId);
        if (group.members.isEmpty()) {
            groups.remove(group.id);
        } else if (group.owner == userId) {
            group.owner = group.members.keySet().iterator().next();
        }
        server.event(11, group.id, List.of(userId), before);
    }

    private JsonObject answerRequestToJoin(Group group, boolean manager, JsonObject request) {
        if (!manager) {
            return notAllowed();
        }
        long userId = request.get("userId").getAsLong();
        if (server.user(userId) == null) {
            return ImServer.answer(ImServer.NO_SUCH_USER, "no such user: " + userId);
        }
        if (request.get("answer").getAsInt() == 0
                && group.members.putIfAbsent(userId, System.currentTimeMillis()) == null) {
            server.event(10, group.id, List.of(userId), new ArrayList<>(group.members.keySet()));
        }
        return ImServer.answer(0, "answered");
    }

    private static void set(Set<Long> flagged, List<Long> userIds, boolean in) {
        if (in) {
            flagged.addAll(userIds);
        } else {
            userIds.forEach(flagged::remove);
        }
    }

    private static JsonObject nicknameLabel(String nickname) {
        JsonObject label = new JsonObject();
        label.addProperty("name", nickname);
        return label;
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String textOr(JsonObject request, String key, String value) {
        String text = text(request, key);
        return text == null || text.isEmpty() ? value : text;
    }

    private static JsonObject notAllowed() {
        return ImServer.answer(ImServer.NOT_ALLOWED, "not allowed");
    }

    @Override
    public boolean rest(HttpExchange exchange, ImServer.User user, String method, String[] path, String body)
            throws IOException {
        if (method.equals("GET") && path.length == 1 && path[0].matches("\\d+")) {
            Group group = groups.get(Long.parseLong(path[0]));
            if (group == null) {
                ImServer.error(exchange, 404, NO_SUCH_GROUP, "no such group");
            } else if (!group.members.containsKey(user.id)) {
                ImServer.error(exchange, 403, NOT_A_MEMBER, "not a member of the group");
            } else {
                ImServer.send(exchange, 200, group.json().toString());
            }
            return true;
        }
        if (method.equals("GET") && path.length == 3 && path[0].equals("users") && path[2].equals("groups")) {
            if (!path[1].equals(String.valueOf(user.id))) {
                ImServer.error(exchange, 401, ImServer.NOT_ALLOWED, "not allowed");
                return true;
            }
            JsonArray mine = new JsonArray();
            groups.values().stream().filter(g -> g.members.containsKey(user.id)).forEach(g -> mine.add(g.id));
            ImServer.send(exchange, 200, mine.toString());
            return true;
        }
        if (method.equals("GET") && path.length == 4 && path[0].equals("groups")) {
            JsonArray page = new JsonArray();
            groups.values().stream().filter(g -> g.appKey.equals(path[1])).skip(Long.parseLong(path[2]))
                    .limit(Long.parseLong(path[3])).forEach(g -> page.add(g.json()));
            ImServer.send(exchange, 200, page.toString());
            return true;
        }
        if (method.equals("GET") && path.length == 1 && (path[0].equals("nodisturb") || path[0].equals("shielded"))) {
            // No request shields a group, so the shielded list stays empty.
            JsonArray flagged = new JsonArray();
            groups.values().stream().filter(g -> path[0].equals("nodisturb") && g.noDisturb.contains(user.id))
                    .forEach(g -> flagged.add(g.json()));
            JsonObject lists = new JsonObject();
            lists.add("users", new JsonArray());
            lists.add("groups", flagged);
            ImServer.send(exchange, 200, lists.toString());
            return true;
        }
        if (method.equals("POST") && path.length == 2 && path[0].equals("groups") && path[1].equals("profiles")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            JsonArray profiles = server.profiles(request.getAsJsonArray("userIds"));
            if (profiles == null) {
                ImServer.error(exchange, 404, ImServer.NO_SUCH_USER, "no such user");
            } else {
                ImServer.send(exchange, 200, profiles.toString());
            }
            return true;
        }
        return false;
    }
}
