// Stand-in for the obfuscated protobuf-lite runtime that app.proto.metrics.Sample/Summary were generated against:
// b_2 is its ByteString, holding a com.google.protobuf.ByteString of protobuf-javalite.
package d.c.a.a.b;

import com.google.protobuf.ByteString;

public final class b_2 {
    /** EMPTY. */
    public static final b_2 a = new b_2(ByteString.EMPTY);

    final ByteString bytes;

    b_2(ByteString bytes) {
        this.bytes = bytes;
    }

    /** toStringUtf8(). The callers reach it under the names getValue, getContent, getData and toText. */
    public String getValue() {
        return bytes.toStringUtf8();
    }

    public String getContent() {
        return getValue();
    }

    public String getData() {
        return getValue();
    }

    public String toText() {
        return getValue();
    }
}
