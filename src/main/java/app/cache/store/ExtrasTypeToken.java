/*
 * Gson type token that captures Map<String, String>, so JSON decodes into a string-to-string map.
 */
package app.cache.store;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class ExtrasTypeToken extends TypeToken<Map<String, String>> {

    ExtrasTypeToken() {
    }
}
