package app.cache.loader;

import app.request.JsonUtil;

/**
 * Reads the result part of a server reply: a JSON object with a code and a message.
 */
final class ResultLoader {

    static final class Response {

        @com.google.gson.annotations.Expose
        int code;

        @com.google.gson.annotations.Expose
        String message;
    }

    /** the result of the reply body, or null when the body is empty */
    Response read(String body) {
        return JsonUtil.fromJson(body, new ResultTypeToken(this));
    }
}
