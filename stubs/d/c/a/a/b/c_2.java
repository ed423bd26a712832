// Stand-in for the obfuscated protobuf-lite runtime that app.proto.metrics.Sample/Summary were generated against:
// c_2 is its CodedInputStream and hands each read on to protobuf-javalite's CodedInputStream. The generated
// parsers declare no checked exception, so a read error surfaces as an UncheckedIOException.
package d.c.a.a.b;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class c_2 {
    final CodedInputStream input;

    c_2(CodedInputStream input) {
        this.input = input;
    }

    /** readTag(): 0 at the end of the input. */
    public int l() {
        try {
            return input.readTag();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** readInt64(). */
    public long f() {
        try {
            return input.readInt64();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** readInt32(). */
    public int e() {
        try {
            return input.readInt32();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** readUInt32(). */
    public int m() {
        try {
            return input.readUInt32();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** readUInt64(). */
    public long n() {
        try {
            return input.readUInt64();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** readBytes(). */
    public b_2 d() {
        try {
            return new b_2(input.readBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** readRawVarint32(). */
    public int j() {
        try {
            return input.readRawVarint32();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** pushLimit(int): returns the old limit. */
    public int c(int byteLimit) {
        try {
            return input.pushLimit(byteLimit);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** getBytesUntilLimit(). */
    public int a() {
        return input.getBytesUntilLimit();
    }

    /** popLimit(int). */
    public void b(int oldLimit) {
        input.popLimit(oldLimit);
    }
}
