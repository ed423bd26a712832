// Stand-in for the obfuscated protobuf-lite runtime: h_2 is its MessageLite.
package d.c.a.a.b;

import java.io.IOException;

public interface h_2 {
    int a();

    void a(d_2 output) throws IOException;

    interface a_2 {
        a_2 a(c_2 input, e_2 extensionRegistry);
    }
}
