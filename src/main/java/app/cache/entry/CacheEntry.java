/*
 * Base type for cached message content, serialized with Gson. fromString chooses a concrete
 * subclass by ContentType and deserializes it. It then spreads the top-level fields of the entry's
 * json element over three maps by primitive kind. toJson works the other way: it rebuilds json
 * from those maps and then serializes the whole object. notifyResult and notifyHandler push status
 * or content changes for a message into the ConversationStore returned by MessageCache2.
 */
package app.cache.entry;

import app.chat.store.ConversationStore;
import app.cache.store.MessageCache2;
import app.request.JsonUtil;
import app.request.Logger;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import chat.type.ContentType;
import chat.type.DeliveryMode;
import chat.type.PushPriority;
import app.chat.store.Message;

import java.util.HashMap;
import java.util.Map;

public abstract class CacheEntry implements Cloneable {
    private static final String TAG;
    /**
     * fromString, readValues and clone index entries 0 through 5. Index 3 is the key of the
     * primary object inside composite JSON, index 1 is the placeholder text for unsupported
     * content, and the rest are log text.
     */
    static final String[] sMessages;

    /**
     * fromString reads this object into the three maps, and toJson overwrites it with an object
     * rebuilt from them.
     */
    @com.google.gson.annotations.Expose
    protected JsonElement json;
    protected ContentType type;
    /**
     * Keys are JSON field names. The three maps start empty and are filled by readValues;
     * setStringValues can swap in another string map.
     */
    Map<String, String> stringValues = new HashMap();
    Map<String, Number> numberValues = new HashMap();
    Map<String, Boolean> booleanValues = new HashMap();

    protected CacheEntry() {
    }

    /**
     * Returns null when the type has no case or when JsonUtil yields null. A null type throws
     * NullPointerException at the switch. COMPOSITE builds and returns its entry directly and
     * skips the shared step below.
     */
    public static CacheEntry fromString(String jsonString, ContentType type) {
        CacheEntry entry = null;
        switch (type) {
            case URL:
                entry = (CacheEntry) JsonUtil.fromJson(jsonString, UrlEntry.class);
                break;
            case IMAGE:
                entry = (CacheEntry) JsonUtil.fromJson(jsonString, ImageEntry.class);
                break;
            case FILE:
                entry = (CacheEntry) JsonUtil.fromJson(jsonString, FileUpload.class);
                break;
            case VIDEO:
                entry = (CacheEntry) JsonUtil.fromJson(jsonString, VideoEntry.class);
                break;
            case THUMBNAIL:
                entry = (CacheEntry) JsonUtil.fromJson(jsonString, ThumbnailUpload.class);
                break;
            case EVENT:
                entry = (CacheEntry) JsonUtil.fromJson(jsonString, ProviderEntry.class);
                break;
            case AUDIO:
                entry = (CacheEntry) JsonUtil.fromJson(jsonString, AudioEntry.class);
                break;
            // Let K stand for sMessages[3]. For {K: {"a":"x"}, "b": 2}, the main stringValues get
            // a=x and extraNumberValues get b=2.
            case COMPOSITE:
                CompositeEntry composite = new CompositeEntry();
                JsonObject cmp = JsonUtil.fromJson(jsonString, JsonObject.class);
                JsonObject primary = JsonUtil.fromJsonTree(cmp.get(sMessages[3]), JsonObject.class);
                // The primary object is removed first; otherwise the non-primitive branch of
                // readValues would also copy it into extraStringValues as JSON text.
                cmp.remove(sMessages[3]);
                readValues(cmp, composite.extraStringValues, composite.extraNumberValues, composite.extraBooleanValues);
                readValues(primary, composite.stringValues, composite.numberValues, composite.booleanValues);
                composite.setType(ContentType.COMPOSITE);
                return composite;
            // jsonString is ignored here; a placeholder ContentResult is built and a warning is
            // logged.
            case UNSUPPORTED:
                entry = new ContentResult(sMessages[1], ContentResult.Mode.PLACEHOLDER);
                Logger.warn(TAG, sMessages[2]);
                break;
            case RESULT:
                entry = (CacheEntry) JsonUtil.fromJson(jsonString, ContentResult.class);
                break;
        }
        // The type comes from the argument, not from the parsed text. If json is absent,
        // readValues receives whatever fromJsonTree returns and does nothing when that is null.
        if (entry != null) {
            entry.setType(type);
            readValues(JsonUtil.fromJsonTree(entry.json, JsonObject.class), entry.stringValues, entry.numberValues, entry.booleanValues);
        }
        return entry;
    }

    /**
     * Serializes the tree to text and parses it again; a null json throws NullPointerException.
     */
    public static CacheEntry fromJson(JsonElement json, ContentType type) {
        return fromString(json.toString(), type);
    }

    /**
     * Top-level members are sorted by kind. Strings, numbers and booleans go to their own map.
     * Objects, arrays and JSON null are not primitives, so they go to stringValues as the text
     * JsonUtil.toJson gives. For example, {"n":1,"o":{"x":1}} puts n=1 into numberValues and the
     * serialized {"x":1} into stringValues under o.
     */
    private static void readValues(JsonObject json, Map<String, String> stringValues, Map<String, Number> numberValues, Map<String, Boolean> booleanValues) {
        if (json != null) {
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    JsonPrimitive primitive = entry.getValue().getAsJsonPrimitive();
                    if (primitive.isString() && stringValues != null) {
                        stringValues.put(entry.getKey(), primitive.getAsString());
                    } else if (primitive.isNumber() && numberValues != null) {
                        numberValues.put(entry.getKey(), primitive.getAsNumber());
                    } else if (!primitive.isBoolean() || booleanValues == null) {
                        Logger.warn(TAG, new StringBuilder(sMessages[4]).append((String) entry.getKey()).append(sMessages[5]).append(primitive).toString());
                    } else {
                        booleanValues.put(entry.getKey(), primitive.getAsBoolean());
                    }
                } else {
                    // This branch has no null check, unlike the primitive branches above.
                    stringValues.put(entry.getKey(), JsonUtil.toJson(entry.getValue()));
                }
            }
        }
    }

    public ContentType getType() {
        return this.type;
    }

    protected void setType(ContentType type) {
        this.type = type;
    }

    /**
     * A null argument is ignored, so this setter never leaves the map null. The given map is
     * stored as is, so later changes the caller makes are visible here.
     */
    public void setStringValues(Map<String, String> values) {
        if (values != null) {
            this.stringValues = values;
        }
    }

    public Map<String, String> getStringValues() {
        return this.stringValues;
    }

    public abstract boolean isValid();

    /**
     * super.clone copies field references, so the clone shares json and all three maps with the
     * original. The catch branch cannot run because this class implements Cloneable, so the null
     * return is never reached.
     */
    @Override
    public Object clone() {
        CacheEntry entry;
        try {
            entry = (CacheEntry) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.warn(TAG, sMessages[0]);
            e.printStackTrace();
            entry = null;
        }
        return entry;
    }

    /**
     * toJson is called first, so json reflects the current maps before the text is produced.
     */
    public String toJsonString() {
        return JsonUtil.toJson(toJson());
    }

    /**
     * Strings are added first, then numbers, then booleans. JsonObject.add replaces an existing
     * key, so when a key appears in several maps the boolean wins over the number, and the number
     * wins over the string.
     */
    public JsonElement toJson() {
        JsonObject jsonObject = new JsonObject();
        if (this.stringValues != null) {
            for (String key : this.stringValues.keySet()) {
                jsonObject.add(key, new JsonPrimitive(this.stringValues.get(key)));
            }
        }
        if (this.numberValues != null) {
            for (String key2 : this.numberValues.keySet()) {
                jsonObject.add(key2, new JsonPrimitive(this.numberValues.get(key2)));
            }
        }
        if (this.booleanValues != null) {
            for (String key22 : this.booleanValues.keySet()) {
                jsonObject.add(key22, new JsonPrimitive(this.booleanValues.get(key22)));
            }
        }
        // This mutates the entry as a side effect. The whole object is then serialized, so exposed
        // subclass fields appear next to json.
        this.json = jsonObject;
        return JsonUtil.toJsonTree(this);
    }

    /**
     * Acts only for received messages. It looks up the store by session type, id text and app key
     * and does nothing if none is found. It returns true in every case.
     */
    boolean notifyResult(Message msg, PushPriority mode) {
        if (msg.getDeliveryMode() == DeliveryMode.receive) {
            ConversationStore cache = MessageCache2.getInstance().loadMessage(msg.getSessionType(), msg.getIdText(), msg.getAppKey());
            if (cache != null) {
                cache.updateContentType(msg, mode);
            }
        }
        return true;
    }

    /**
     * Unlike notifyResult, this applies to every delivery mode. It uses the same store lookup and
     * returns true even when no store is found.
     */
    boolean notifyHandler(Message msg, CacheEntry entry) {
        ConversationStore cache = MessageCache2.getInstance().loadMessage(msg.getSessionType(), msg.getIdText(), msg.getAppKey());
        if (cache != null) {
            cache.updateContent(msg, entry);
        }
        return true;
    }

    static {
        // Runs once at class load. sMessages must keep six elements, because indexes 0 through 5
        // are read elsewhere in this class.
        TAG = decode("");
        String[] messages = new String[6];
        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
        messages[3] = decode("");
        messages[4] = decode("");
        messages[5] = decode("");
        sMessages = messages;
    }

    // Strings are XOR-masked with a key that repeats every five characters
    private static String decode(String encoded) {
        // Each char is XORed in place with the mask chosen by its index mod 5; index 7, for
        // example, uses 117. The result is interned, so repeated calls share one String.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 93;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }
}
