// Part of the IM server stand-in (see ImServer): messages: stored, queued to their recipients as pushes, and their receipts.
package imserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

final class Messages implements ImServer.Part {
    private final ImServer server;

    Messages(ImServer server) {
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
