// Stand-in for the obfuscated protobuf-lite runtime that app.proto.metrics.Sample/Summary were generated against:
// f_2 is its GeneratedMessageLite, the superclass of the generated messages. Unknown fields are skipped by
// protobuf-javalite's CodedInputStream.
package d.c.a.a.b;

import java.io.IOException;
import java.io.UncheckedIOException;

public abstract class f_2 extends a_2 {

    protected f_2() {
    }

    protected f_2(f_2.a_2 builder) {
    }

    /** GeneratedMessageLite.Builder, the superclass of the generated builders. */
    public abstract static class a_2 extends d.c.a.a.b.a_2.a_3 {

        protected a_2() {
        }

        /** parseUnknownField: skips the field; false when the tag ends a group. */
        protected boolean a(c_2 input, e_2 extensionRegistry, int tag) {
            try {
                return input.input.skipField(tag);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
