package app.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

/**
 * The library's JSON helper over Gson. Only fields marked with Gson's @Expose are written and read: the content
 * and message classes mark the fields that belong in their JSON and leave the local ones unmarked.
 */
public final class JsonUtil {
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private JsonUtil() {
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static JsonElement toJsonTree(Object src) {
        return GSON.toJsonTree(src);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, TypeToken<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJsonTree(JsonElement json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** The same as fromJson(String, Class): the name some callers use. */
    public static <T> T parseObject(String json, Class<T> type) {
        return fromJson(json, type);
    }
}
