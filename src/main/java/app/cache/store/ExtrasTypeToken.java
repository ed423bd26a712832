package app.cache.store;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** The type of a message's extras, for reading them back from JSON. */
final class ExtrasTypeToken extends TypeToken<Map<String, String>> {

    ExtrasTypeToken() {
    }
}
