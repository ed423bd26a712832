package app.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import app.cache.loader.TypeDetail;
import sdk.im.core.internal.task.ExtraInfo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collection;
import java.util.UUID;

/** String helpers: SQL selections, file names, the request signature and the decoding of sync event labels. */
public final class NameUtil {
    /** Key of the id in an event label. */
    private static final String LABEL_ID = "id";
    /** Key of the name in an event label. */
    private static final String LABEL_NAME = "name";

    private NameUtil() {
    }

    /** "a=? AND b=?" for the given columns. */
    public static String buildSelection(String... columns) {
        StringBuilder selection = new StringBuilder();
        for (String column : columns) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append(column).append("=?");
        }
        return selection.toString();
    }

    /** "column IN (1,2,3)" for the given ids; "" when there are none. */
    public static String buildInClause(String column, Collection<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return "";
        }
        StringBuilder clause = new StringBuilder(column).append(" IN (");
        boolean first = true;
        for (Long id : ids) {
            if (!first) {
                clause.append(',');
            }
            clause.append(id.longValue());
            first = false;
        }
        return clause.append(')').toString();
    }

    /** The credentials of a request: Base64 of "appKey:secret", as in an HTTP Basic Authorization header. */
    public static String sign(String appKey, String secret) {
        String credentials = appKey + ":" + secret;
        return Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
    }

    /** The last path segment of a URL or path, without query or fragment. */
    public static String nameFromUrl(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int end = indexOfAny(path, '?', '#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The name with the characters that are not allowed in a file name replaced by '_'. */
    public static String clean(String name) {
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    /** A file name of its own for the given name: random hex, then "_" and the name when there is one. */
    public static String buildName(String name) {
        String unique = UUID.randomUUID().toString().replace("-", "");
        return name == null || name.isEmpty() ? unique : unique + "_" + name;
    }

    public static TypeDetail parseDetail(String label) {
        return fromLabel(label, TypeDetail.class);
    }

    public static ExtraInfo parseExtraInfo(String label) {
        return fromLabel(label, ExtraInfo.class);
    }

    /** The id an event label carries; 0 when it has none. */
    public static long parseId(String label) {
        JsonElement id = labelValue(label, LABEL_ID);
        try {
            return id == null ? 0 : id.getAsLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The name an event label carries; null when it has none. */
    public static String parseName(String label) {
        JsonElement name = labelValue(label, LABEL_NAME);
        return name == null || !name.isJsonPrimitive() ? null : name.getAsString();
    }

    private static JsonElement labelValue(String label, String key) {
        JsonObject json = fromLabel(label, JsonObject.class);
        return json == null || json.get(key) == null || json.get(key).isJsonNull() ? null : json.get(key);
    }

    private static <T> T fromLabel(String label, Class<T> type) {
        if (label == null || label.isEmpty()) {
            return null;
        }
        try {
            return JsonUtil.fromJson(label, type);
        } catch (JsonParseException | IllegalStateException e) {
            Logger.warn("NameUtil", "label is not " + type.getSimpleName() + " JSON: " + label);
            return null;
        }
    }

    private static int indexOfAny(String text, char first, char second) {
        int a = text.indexOf(first);
        int b = text.indexOf(second);
        return a < 0 ? b : b < 0 ? a : Math.min(a, b);
    }
}
