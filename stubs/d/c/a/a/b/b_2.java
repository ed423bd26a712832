// Stand-in for the obfuscated protobuf-lite runtime: b_2 is its ByteString, over protobuf-javalite.
package d.c.a.a.b;

import com.google.protobuf.ByteString;

public final class b_2 {
    public static final b_2 a = new b_2(ByteString.EMPTY);

    final ByteString bytes;

    b_2(ByteString bytes) {
        this.bytes = bytes;
    }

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
