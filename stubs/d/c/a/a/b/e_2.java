// Stand-in for the obfuscated protobuf-lite runtime that app.proto.metrics.Sample/Summary were generated against:
// e_2 is its ExtensionRegistryLite. The messages declare no extensions, so the generated code only passes it on.
package d.c.a.a.b;

public final class e_2 {
    static final e_2 EMPTY = new e_2();

    private e_2() {
    }
}
