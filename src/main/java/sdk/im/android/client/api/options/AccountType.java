/*
 * Collects string extras for an account and checks them with InputValidator. putExtra replaces any
 * value under the same key, and getExtras returns the live map, not a copy.
 */
package sdk.im.android.client.api.options;

import app.request.InputValidator;

import java.util.HashMap;
import java.util.Map;

public final class AccountType {
    private final Map<String, String> extras = new HashMap<>();

    public AccountType() {
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Throws IllegalArgumentException when InputValidator rejects the map; the map is left as it
     * is either way.
     */
    public void validate() {
        if (!InputValidator.isExtrasValid(extras)) {
            throw new IllegalArgumentException("account extras too large: at most 512 bytes of JSON");
        }
    }
}
