// Stand-in for the obfuscated protobuf-lite runtime: c_2 is its CodedInputStream, over protobuf-javalite.
package d.c.a.a.b;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class c_2 {
    final CodedInputStream input;

    c_2(CodedInputStream input) {
        this.input = input;
    }

    public int l() {
        try {
            return input.readTag();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public long f() {
        try {
            return input.readInt64();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int e() {
        try {
            return input.readInt32();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int m() {
        try {
            return input.readUInt32();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public long n() {
        try {
            return input.readUInt64();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public b_2 d() {
        try {
            return new b_2(input.readBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int j() {
        try {
            return input.readRawVarint32();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int c(int byteLimit) {
        try {
            return input.pushLimit(byteLimit);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int a() {
        return input.getBytesUntilLimit();
    }

    public void b(int oldLimit) {
        input.popLimit(oldLimit);
    }
}
