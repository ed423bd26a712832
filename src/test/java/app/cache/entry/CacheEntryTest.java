/*
 * Checks that CacheEntry.fromString builds the content class matching each ContentType from JSON.
 * It also checks how loose extra values are sorted into string, number and boolean maps. Composite
 * entries are written back with toJsonString and parsed again, and UNSUPPORTED and PROMPT show the
 * two fallback outcomes.
 */
package app.cache.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import chat.type.ContentType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheEntryTest {

    @SuppressWarnings("unchecked")
    private static <T extends CacheEntry> T parse(String json, ContentType type) {
        CacheEntry entry = CacheEntry.fromString(json, type);
        assertEquals(type, entry.getType());
        return (T) entry;
    }

    /**
     * Reads the mode from the JSON the entry serializes to, so the assertion covers what toJson
     * writes.
     */
    private static String mode(ContentResult text) {
        return text.toJson().getAsJsonObject().get("mode").getAsString();
    }

    @Test
    public void parsesEachContentClassWithItsExtras() {
        ContentResult text = parse("{\"text\":\"hi\",\"mode\":\"NOTICE\","
                + "\"json\":{\"s\":\"v\",\"n\":3,\"b\":true,\"o\":{\"x\":1}}}", ContentType.RESULT);
        assertEquals("hi", text.getText());
        assertEquals("NOTICE", mode(text));
        assertEquals("v", text.getStringValues().get("s"));
        // A nested object under the json key is kept as its JSON text in the string map, while
        // numbers and booleans go to their own maps.
        assertEquals("{\"x\":1}", text.getStringValues().get("o"));
        assertEquals(3, text.numberValues.get("n").intValue());
        assertEquals(Boolean.TRUE, text.booleanValues.get("b"));

        UrlEntry url = parse("{\"url\":\"http://h/p\"}", ContentType.URL);
        assertEquals("http://h/p", url.getUrl());

        ImageEntry image = parse("{\"relativePath\":\"/IMAGE/m1\",\"path\":\"/sd/a.png\",\"fingerprint\":42,"
                + "\"format\":\"png\",\"dirty\":true}", ContentType.IMAGE);
        assertEquals("/IMAGE/m1", image.getRelativePath());
        assertEquals("/sd/a.png", image.getPath());
        // The fingerprint key comes back through getCrc, as a long.
        assertEquals(42L, image.getCrc());
        assertEquals("png", image.getFormat());
        assertTrue(image.isDirty());

        // getSize is filled from the size2 key.
        FileUpload file = parse("{\"size2\":7,\"url\":\"/f\"}", ContentType.FILE);
        assertEquals(7, file.getSize());
        assertEquals("/f", file.getUrl());
        AudioEntry audio = parse("{\"relativePath\":\"/a\"}", ContentType.AUDIO);
        assertEquals("/a", audio.getRelativePath());
        VideoEntry video = parse("{\"relativePath\":\"/v\"}", ContentType.VIDEO);
        assertEquals("/v", video.getRelativePath());

        ProviderEntry event = parse("{\"groupId\":9,\"userId\":3,\"kind\":\"OWNER_CHANGED\","
                + "\"names\":[\"ann\"],\"containsCurrentUser\":true}", ContentType.EVENT);
        assertEquals(9L, event.groupId);
        assertEquals(3L, event.userId);
        assertEquals(ProviderEntry.Kind.OWNER_CHANGED, event.kind);
        assertEquals(Collections.singletonList("ann"), event.names);
        assertTrue(event.containsCurrentUser);

        ThumbnailUpload thumb = parse("{\"value\":5,\"fileInfo\":{\"text\":\"a.txt\",\"url\":\"/sd/a.txt\"},"
                + "\"bitmapInfo\":{\"url\":\"/sd/t.png\",\"minValue\":4}}", ContentType.THUMBNAIL);
        // The file path and the thumbnail path are taken from the url inside fileInfo and
        // bitmapInfo, while fileInfo.text keeps the file name.
        assertEquals("/sd/a.txt", thumb.getFilePath());
        assertEquals("/sd/t.png", thumb.getThumbnailPath());
        assertEquals("a.txt", thumb.fileInfo.text);
        assertEquals(4, thumb.bitmapInfo.minValue.intValue());
    }

    @Test
    public void compositeReadsTopLevelValuesAsCustomValues() {
        // For a composite entry, top-level keys become its extra values rather than being read
        // from a json key. The nested extras object is kept as text, and the ordinary string map
        // stays empty.
        CompositeEntry entry = parse("{\"city\":\"Oslo\",\"n\":2,\"b\":false,\"extras\":{\"k\":\"v\"}}",
                ContentType.COMPOSITE);
        assertEquals("Oslo", entry.extraStringValues.get("city"));
        assertEquals(2, entry.extraNumberValues.get("n").intValue());
        assertEquals(Boolean.FALSE, entry.extraBooleanValues.get("b"));
        assertEquals("{\"k\":\"v\"}", entry.extraStringValues.get("extras"));
        assertTrue(entry.getStringValues().isEmpty());

        // After string values are set, serializing with toJsonString and parsing again must keep
        // both those values and the top-level extras.
        entry.setStringValues(new HashMap<>(Map.of("k", "v")));
        CompositeEntry back = parse(entry.toJsonString(), ContentType.COMPOSITE);
        assertEquals("v", back.getStringValues().get("k"));
        assertEquals("Oslo", back.extraStringValues.get("city"));
    }

    @Test
    public void unsupportedGivesPlaceholderAndUnparsedTypesNothing() {
        // UNSUPPORTED ignores the input text and yields an empty-text result in PLACEHOLDER mode,
        // while PROMPT makes fromString return null.
        ContentResult placeholder = parse("{\"text\":\"ignored\"}", ContentType.UNSUPPORTED);
        assertEquals("PLACEHOLDER", mode(placeholder));
        assertEquals("", placeholder.getText());
        assertNull(CacheEntry.fromString("{\"text\":\"hi\"}", ContentType.PROMPT));
    }
}
