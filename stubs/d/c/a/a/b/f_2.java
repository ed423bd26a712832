// Stand-in for the obfuscated protobuf-lite runtime: f_2 is its GeneratedMessageLite, over protobuf-javalite.
package d.c.a.a.b;

import java.io.IOException;
import java.io.UncheckedIOException;

public abstract class f_2 extends a_2 {

    protected f_2() {
    }

    protected f_2(f_2.a_2 builder) {
    }

    public abstract static class a_2 extends d.c.a.a.b.a_2.a_3 {

        protected a_2() {
        }

        protected boolean a(c_2 input, e_2 extensionRegistry, int tag) {
            try {
                return input.input.skipField(tag);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
