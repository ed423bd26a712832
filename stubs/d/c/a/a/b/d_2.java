// Stand-in for the obfuscated protobuf-lite runtime: d_2 is its CodedOutputStream, over protobuf-javalite.
package d.c.a.a.b;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class d_2 {
    final CodedOutputStream output;

    d_2(CodedOutputStream output) {
        this.output = output;
    }

    public void c(int fieldNumber, long value) throws IOException {
        output.writeInt64(fieldNumber, value);
    }

    public void c(int fieldNumber, int value) throws IOException {
        output.writeInt32(fieldNumber, value);
    }

    public void d(int fieldNumber, long value) throws IOException {
        output.writeUInt64(fieldNumber, value);
    }

    public void e(int fieldNumber, int value) throws IOException {
        output.writeUInt32(fieldNumber, value);
    }

    public void b(int fieldNumber, b_2 value) throws IOException {
        output.writeBytes(fieldNumber, value.bytes);
    }

    public static int a(int fieldNumber, long value) {
        return CodedOutputStream.computeInt64Size(fieldNumber, value);
    }

    public static int a(int fieldNumber, int value) {
        return CodedOutputStream.computeInt32Size(fieldNumber, value);
    }

    public static int a(int fieldNumber, b_2 value) {
        return CodedOutputStream.computeBytesSize(fieldNumber, value.bytes);
    }

    public static int b(int fieldNumber, int value) {
        return CodedOutputStream.computeUInt32Size(fieldNumber, value);
    }

    public static int b(int fieldNumber, long value) {
        return CodedOutputStream.computeUInt64Size(fieldNumber, value);
    }

    public static int a(long value) {
        return CodedOutputStream.computeInt64SizeNoTag(value);
    }

    public static int c(long value) {
        return CodedOutputStream.computeUInt64SizeNoTag(value);
    }
}
