// Stand-in for the obfuscated protobuf-lite runtime: a_2 is its AbstractMessageLite, over protobuf-javalite.
package d.c.a.a.b;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.Collections;

public abstract class a_2 implements h_2 {

    public byte[] toByteArray() {
        byte[] result = new byte[a()];
        CodedOutputStream output = CodedOutputStream.newInstance(result);
        try {
            a(new d_2(output));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        output.checkNoSpaceLeft();
        return result;
    }

    public abstract static class a_3 implements h_2.a_2 {

        public abstract a_3 a_6(c_2 input, e_2 extensionRegistry);

        public a_3 mergeFrom(byte[] data) {
            CodedInputStream input = CodedInputStream.newInstance(data);
            a_6(new c_2(input), e_2.EMPTY);
            try {
                input.checkLastTagWas(0);
            } catch (InvalidProtocolBufferException e) {
                throw new UncheckedIOException(e);
            }
            return this;
        }

        protected static <T> void a(Iterable<T> values, Collection<? super T> list) {
            for (T value : values) {
                if (value == null) {
                    throw new NullPointerException();
                }
                list.add(value);
            }
        }

        protected static UninitializedMessageException a(h_2 message) {
            return new UninitializedMessageException(Collections.<String>emptyList());
        }
    }
}
