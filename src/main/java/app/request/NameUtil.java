/*
 * Small string helpers: SQL selection builders, Basic credential encoding, file names taken from
 * URLs or made unique and filesystem-friendly, and readers for JSON labels. Label parsing goes
 * through JsonUtil and turns a null, empty or malformed label into null (or 0 for ids). Only
 * malformed labels are logged as a warning.
 */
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

public final class NameUtil {
    private static final String LABEL_ID = "id";
    private static final String LABEL_NAME = "name";

    /**
     * Joins placeholders with AND, e.g. ("a", "b") gives "a=? AND b=?"; no columns gives an empty
     * string.
     */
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

    public static String buildInClause(String column, Collection<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return "";
        }
        // Ids are written as plain numbers, e.g. column "id" with [3, 7] gives "id IN (3,7)"; a
        // null or empty collection gives "" rather than an empty IN list.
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

    /**
     * Base64 of "appKey:secret" in UTF-8, the credential form that HttpClient's Authorization
     * header carries after "Basic ".
     */
    public static String sign(String appKey, String secret) {
        String credentials = appKey + ":" + secret;
        return Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
    }

    public static String nameFromUrl(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        // The path is cut at whichever of ? or # comes first, e.g. "/p/a.png?x=1#y" becomes
        // "/p/a.png" and then "a.png".
        int end = indexOfAny(path, '?', '#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        // Without a slash, lastIndexOf gives -1 and +1 keeps the whole string; a trailing slash
        // gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String clean(String name) {
        // Backslash, slash, colon, star, question mark, double quote, angle brackets, pipe and any
        // whitespace become underscores, e.g. "a b:c" becomes "a_b_c".
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    public static String buildName(String name) {
        // A dashless UUID is 32 hex characters, so repeated calls with the same name still differ;
        // e.g. "x.png" becomes that hex plus "_x.png".
        String unique = UUID.randomUUID().toString().replace("-", "");
        return name == null || name.isEmpty() ? unique : unique + "_" + name;
    }

    public static TypeDetail parseDetail(String label) {
        return fromLabel(label, TypeDetail.class);
    }

    public static ExtraInfo parseExtraInfo(String label) {
        return fromLabel(label, ExtraInfo.class);
    }

    public static long parseId(String label) {
        JsonElement id = labelValue(label, LABEL_ID);
        try {
            // A missing key, JSON null or non-numeric value all give 0, because getAsLong's
            // exceptions are caught.
            return id == null ? 0 : id.getAsLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String parseName(String label) {
        JsonElement name = labelValue(label, LABEL_NAME);
        // An object or array under "name" gives null rather than its JSON text.
        return name == null || !name.isJsonPrimitive() ? null : name.getAsString();
    }

    private static JsonElement labelValue(String label, String key) {
        JsonObject json = fromLabel(label, JsonObject.class);
        // An absent key and an explicit JSON null are treated the same.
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
        // Returns the earlier of two positions and ignores a missing one, e.g. ("a#b?c", '?', '#')
        // gives 1; -1 only when neither occurs.
        return a < 0 ? b : b < 0 ? a : Math.min(a, b);
    }
}
