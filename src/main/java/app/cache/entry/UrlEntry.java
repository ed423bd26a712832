/*
 * Entry that holds only a url string, exposed to Gson. The public constructor sets type to URL.
 * The protected no-argument constructor leaves type unset, which suits reflective creation while
 * deserializing; fromString sets the type afterwards. isValid returns false for every instance.
 */
package app.cache.entry;

import chat.type.ContentType;

public class UrlEntry extends CacheEntry {
    private static final String tag;

    @com.google.gson.annotations.Expose
    private String url;

    /**
     * type stays null until setType or the field is assigned.
     */
    protected UrlEntry() {
    }

    public UrlEntry(String url) {
        this.url = url;
        this.type = ContentType.URL;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    public String getUrl() {
        return url;
    }

    static {
        // Set once at class load through decode.
        tag = decode("");
    }

    // Strings are XOR-masked with a key that repeats every five characters
    private static String decode(String encoded) {
        // Cases 2 and 3 share mask 119, so indexes 2, 3, 7 and 8 are all XORed with it.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 104;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                case 3:
                    mask = 119;
                    break;
                default:
                    mask = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }
}
