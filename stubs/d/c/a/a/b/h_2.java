// Stand-in for the obfuscated protobuf-lite runtime that app.proto.metrics.Sample/Summary were generated against:
// h_2 is its MessageLite. The real work is handed on to protobuf-javalite (com.google.protobuf).
package d.c.a.a.b;

import java.io.IOException;

public interface h_2 {
    /** getSerializedSize(). */
    int a();

    /** writeTo(CodedOutputStream). */
    void a(d_2 output) throws IOException;

    /** MessageLite.Builder. */
    interface a_2 {
        /** mergeFrom(CodedInputStream, ExtensionRegistryLite). */
        a_2 a(c_2 input, e_2 extensionRegistry);
    }
}
