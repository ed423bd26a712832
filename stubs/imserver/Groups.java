// Part of the IM server stand-in (see ImServer): groups: owner, admins, members, mutes, nicknames and settings.
package imserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class Groups implements ImServer.Part {
    private final ImServer server;

    Groups(ImServer server) {
        this.server = server;
    }

    @Override
    public JsonObject command(ImServer.User user, String command, JsonObject request) {
        return null;
    }

    @Override
    public boolean rest(HttpExchange exchange, ImServer.User user, String method, String[] path, String body)
            throws IOException {
        return false;
    }
}
