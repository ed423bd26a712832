// Stand-in for the obfuscated protobuf-lite runtime: e_2 is its ExtensionRegistryLite.
package d.c.a.a.b;

public final class e_2 {
    static final e_2 EMPTY = new e_2();

    private e_2() {
    }
}
