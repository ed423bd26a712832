/*
 * Pins the UTF-8 byte limits of InputValidator using "é", which encodes to two bytes. Each
 * boundary is reached with these characters and then passed by one more ASCII byte.
 */
package app.request;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.cache.entry.ContentResult;
import app.chat.store.Message;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {
    private static final String E = "é";

    @Test
    public void titleIsFourTo128Bytes() {
        // Two é make 4 bytes and pass, while "a" plus é makes 3 bytes and fails. Sixty-four é make
        // 128 bytes, the upper bound.
        assertTrue(InputValidator.isTitleLengthValid(E + E));
        assertFalse(InputValidator.isTitleLengthValid("a" + E));
        assertTrue(InputValidator.isTitleLengthValid(E.repeat(64)));
        assertFalse(InputValidator.isTitleLengthValid(E.repeat(64) + "a"));
        assertFalse(InputValidator.isTitleLengthValid(null));
    }

    @Test
    public void textIsAtMost250Bytes() {
        String max = E.repeat(125);
        assertTrue(InputValidator.isTextWithinLimit(max));
        assertTrue(InputValidator.isTextValid(max));
        assertFalse(InputValidator.isTextWithinLimit(max + "a"));
        assertFalse(InputValidator.isTextValid(max + "a"));
        // A null text counts as within the limit but not as valid.
        assertTrue(InputValidator.isTextWithinLimit(null));
        assertFalse(InputValidator.isTextValid(null));
    }

    @Test
    public void extrasAreAtMost512BytesOfJson() {
        // 252 é make 504 bytes, and the eight bytes of JSON around the single key k bring the
        // whole map to exactly 512 bytes.
        String max = E.repeat(252);
        assertTrue(InputValidator.isExtrasValid(Collections.singletonMap("k", max)));
        assertFalse(InputValidator.isExtrasValid(Collections.singletonMap("k", max + "a")));
        assertFalse(InputValidator.isExtrasValid(null));
    }

    @Test
    public void messageContentIsAtMost4096Bytes() {
        // Measures the serialized JSON of an empty text message so the text can be sized to bring
        // the content to exactly 4096 bytes. The a's fill everything except the two bytes of the
        // trailing é.
        int around = textMessage("").getContent().toJsonString().getBytes(UTF_8).length;
        String max = "a".repeat(4096 - around - 2) + E;
        assertTrue(InputValidator.isMessageSizeValid(textMessage(max)));
        assertFalse(InputValidator.isMessageSizeValid(textMessage(max + "a")));
        assertFalse(InputValidator.isMessageSizeValid(null));
    }

    private static Message textMessage(String text) {
        Message message = new Message();
        message.setContent(new ContentResult(text, ContentResult.Mode.NORMAL));
        return message;
    }
}
