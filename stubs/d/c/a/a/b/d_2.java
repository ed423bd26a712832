// Stand-in for the obfuscated protobuf-lite runtime that app.proto.metrics.Sample/Summary were generated against:
// d_2 is its CodedOutputStream and hands each write and size computation on to protobuf-javalite's
// CodedOutputStream.
package d.c.a.a.b;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class d_2 {
    final CodedOutputStream output;

    d_2(CodedOutputStream output) {
        this.output = output;
    }

    /** writeInt64(int, long). */
    public void c(int fieldNumber, long value) throws IOException {
        output.writeInt64(fieldNumber, value);
    }

    /** writeInt32(int, int). */
    public void c(int fieldNumber, int value) throws IOException {
        output.writeInt32(fieldNumber, value);
    }

    /** writeUInt64(int, long). */
    public void d(int fieldNumber, long value) throws IOException {
        output.writeUInt64(fieldNumber, value);
    }

    /** writeUInt32(int, int). */
    public void e(int fieldNumber, int value) throws IOException {
        output.writeUInt32(fieldNumber, value);
    }

    /** writeBytes(int, ByteString). */
    public void b(int fieldNumber, b_2 value) throws IOException {
        output.writeBytes(fieldNumber, value.bytes);
    }

    /** computeInt64Size(int, long). */
    public static int a(int fieldNumber, long value) {
        return CodedOutputStream.computeInt64Size(fieldNumber, value);
    }

    /** computeInt32Size(int, int). */
    public static int a(int fieldNumber, int value) {
        return CodedOutputStream.computeInt32Size(fieldNumber, value);
    }

    /** computeBytesSize(int, ByteString). */
    public static int a(int fieldNumber, b_2 value) {
        return CodedOutputStream.computeBytesSize(fieldNumber, value.bytes);
    }

    /** computeUInt32Size(int, int). */
    public static int b(int fieldNumber, int value) {
        return CodedOutputStream.computeUInt32Size(fieldNumber, value);
    }

    /** computeUInt64Size(int, long). */
    public static int b(int fieldNumber, long value) {
        return CodedOutputStream.computeUInt64Size(fieldNumber, value);
    }

    /** computeInt64SizeNoTag(long). */
    public static int a(long value) {
        return CodedOutputStream.computeInt64SizeNoTag(value);
    }

    /** computeUInt64SizeNoTag(long). */
    public static int c(long value) {
        return CodedOutputStream.computeUInt64SizeNoTag(value);
    }
}
