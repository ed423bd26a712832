/*
 * Serializes an entry holding three typed extra maps into a Gson JsonObject. toJson writes the
 * extra string, number and boolean maps as top-level properties. It then nests the inherited
 * string, number and boolean maps in a child object stored under the key sMessages[3]. isValid
 * always reports false.
 */
package app.cache.entry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

public class CompositeEntry extends CacheEntry {
    Map<String, String> extraStringValues = new HashMap<>();
    Map<String, Number> extraNumberValues = new HashMap<>();
    Map<String, Boolean> extraBooleanValues = new HashMap<>();

    CompositeEntry() {
    }

    @Override
    public JsonElement toJson() {
        JsonObject object = new JsonObject();
        addValues(object, extraStringValues, extraNumberValues, extraBooleanValues);
        JsonObject extras = new JsonObject();
        addValues(extras, stringValues, numberValues, booleanValues);
        // This is added after the top-level values, so the nested object replaces any extra value
        // whose key equals sMessages[3].
        object.add(sMessages[3], extras);
        return object;
    }

    /**
     * Copies each entry as a JsonPrimitive property, strings first, then numbers, then booleans. A
     * null map is skipped. A key repeated across maps keeps the last value written, because
     * JsonObject.add replaces an existing member.
     */
    private static void addValues(JsonObject object, Map<String, String> strings, Map<String, Number> numbers,
                                  Map<String, Boolean> booleans) {
        if (strings != null) {
            for (Map.Entry<String, String> entry : strings.entrySet()) {
                object.add(entry.getKey(), new JsonPrimitive(entry.getValue()));
            }
        }
        if (numbers != null) {
            for (Map.Entry<String, Number> entry : numbers.entrySet()) {
                object.add(entry.getKey(), new JsonPrimitive(entry.getValue()));
            }
        }
        if (booleans != null) {
            for (Map.Entry<String, Boolean> entry : booleans.entrySet()) {
                object.add(entry.getKey(), new JsonPrimitive(entry.getValue()));
            }
        }
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
