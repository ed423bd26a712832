/*
 * Checks messages, keys, titles, extras, text and file paths against byte-size limits, regular
 * expressions and prefixes, and returns a boolean for each check. The regexes, path prefixes and
 * log text come from a table that the static block builds once when the class loads. Each pattern
 * check compiles its regex again on every call. isKeyValid and isTextValid reject null and then
 * defer to isKeyContentValid and isTextWithinLimit, because those two accept null. Sizes are
 * counted with getBytes() in the platform default charset, so a multibyte character adds more than
 * one to each limit.
 */
package app.request;

import android.text.TextUtils;

import chat.model.Message;

import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
    /**
     * Built only by the static block. Indexes 1 to 3 are path prefixes, 4 and 5 are regex sources,
     * and the other used entries are log text.
     */
    private static final String[] strings;
    private static final String TAG;

    // Builds the string table by XOR-decoding each entry.
    static {
        // There are nine slots, one for each pass of the outer loop, as state goes from -1 up to
        // 7.
        String[] table = new String[9];
        String s = "";
        // Each pass stores s at table[index] and moves state and index on by one. State 7 stores
        // the ninth entry and leaves through break decode, so strings and TAG are each assigned
        // once on that single exit path.
        int state = -1;
        int index = 0;
        decode:
        while (true) {
            char[] chars = s.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean stepping = true;
            // Visits every char of s once, in index order, and XORs it in place. pos holds the XOR
            // key for a moment and is then reset to at + 1, which is the next index to visit.
            while (true) {
                char c;
                int at;
                if (stepping) {
                    if (length <= pos) {
                        break;
                    }
                    at = pos;
                    stepping = false;
                } else {
                    at = 0;
                }
                c = chars[at];
                // The key depends on the char's index modulo 5, so the same five keys repeat along
                // the string.
                switch (at % 5) {
                    case 0:
                        pos = 7;
                        break;
                    case 1:
                        pos = 49;
                        break;
                    case 2:
                        pos = 15;
                        break;
                    case 3:
                        pos = 57;
                        break;
                    default:
                        pos = 123;
                        break;
                }
                chars[at] = (char) (c ^ pos);
                at++;
                if (length == 0) {
                    pos = at;
                } else {
                    pos = at;
                    stepping = true;
                }
            }
            // Interning makes equal decoded entries share one String instance.
            s = new String(chars).intern();
            switch (state) {
                case -1:
                    state = 0;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 0:
                    state = 1;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 1:
                    state = 2;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 2:
                    state = 3;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 3:
                    state = 4;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 4:
                    state = 5;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 5:
                    state = 6;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 6:
                    state = 7;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
                case 7:
                    table[index] = s;
                    strings = table;
                    // TAG must be assigned here, on the block's only exit, because a static final
                    // field has to be set exactly once.
                    TAG = InputValidator.class.getSimpleName();
                    break decode;
                default:
                    state = 0;
                    table[index] = s;
                    s = "";
                    index++;
                    break;
            }
        }
    }

    /**
     * Serializes the content to JSON, logs it, and accepts it when it is at most 4096 bytes. A
     * 4096-byte payload passes and a 4097-byte one fails. A null message returns false.
     */
    public static boolean isMessageSizeValid(Message msg) {
        if (msg != null) {
            String msgContent = msg.getContent().toJsonString();

            Logger.debug(TAG, strings[0] + msgContent);
            return msgContent.getBytes().length <= 4096;
        }

        return false;
    }

    /**
     * Trims the input before matching. Because find() is used, a match anywhere in the string
     * counts; the whole string does not have to match. A null or empty input returns false without
     * compiling the pattern.
     */
    public static boolean matchesKeyPattern(String inputStr) {
        boolean matched = false;
        if (!TextUtils.isEmpty(inputStr)) {
            String filterKey = inputStr.trim();
            Pattern keyPattern = Pattern.compile(strings[4]);
            Matcher matcher = keyPattern.matcher(filterKey);
            if (matcher.find()) {
                matched = true;
            }
            return matched;
        }
        return matched;
    }

    /**
     * Rejects a null map, or a map whose JSON form is over 512 bytes. On rejection it logs a
     * warning that includes the map itself.
     */
    public static boolean isExtrasValid(Map<String, String> extras) {
        if (extras == null || JsonUtil.toJson(extras).getBytes().length > 512) {
            Logger.warn(TAG, strings[6] + extras);
            return false;
        }
        return true;
    }

    /**
     * The byte length must be between 4 and 128, inclusive. For example, "abc" is 3 bytes and
     * fails, while two three-byte UTF-8 characters make 6 bytes and pass. Null and empty names
     * fail.
     */
    public static boolean isTitleLengthValid(String name) {
        return (!TextUtils.isEmpty(name) && name.getBytes().length >= 4) && name.getBytes().length <= 128;
    }

    public static boolean isKeyValid(String key) {
        return null != key && isKeyContentValid(key);
    }

    public static boolean isTextValid(String messageText) {
        return null != messageText && isTextWithinLimit(messageText);
    }

    /**
     * The path must start with one of three table prefixes and split into at least three pieces on
     * File.separator. "/a/b" splits into "", "a" and "b" and passes. "/a/" fails, because split
     * drops the trailing empty piece and leaves only two.
     */
    public static boolean isFilePathValid(String path) {
        boolean validPrefix;
        if (TextUtils.isEmpty(path)) {
            validPrefix = false;
        } else {
            validPrefix = path.startsWith(strings[2]) || path.startsWith(strings[1]) || path.startsWith(strings[3]);
        }
        if (validPrefix) {
            return path.split(File.separator).length >= 3;
        }
        return false;
    }

    /**
     * Text over 250 bytes is rejected and logged. Null counts as within the limit.
     */
    public static boolean isTextWithinLimit(String text) {
        if (text != null && text.getBytes().length > 250) {
            Logger.warn(TAG, strings[8]);
            return false;
        }
        return true;
    }

    /**
     * Null is accepted here. Otherwise the key fails if it is over 64 bytes or if pattern
     * strings[5] is found anywhere in it. The regex runs even when the key is already too long.
     */
    public static boolean isKeyContentValid(String key) {
        if (key == null) {
            return true;
        }

        boolean tooLong = key.getBytes().length > 64;
        Pattern keyPattern = Pattern.compile(strings[5]);
        Matcher matcher = keyPattern.matcher(key);
        return !tooLong && !matcher.find();
    }
}
