// Stand-in for the obfuscated protobuf-lite runtime that app.proto.metrics.Sample/Summary were generated against:
// a_2 is its AbstractMessageLite. The bytes are written and read by protobuf-javalite's CodedOutputStream and
// CodedInputStream.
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

    /** The message in its wire form. */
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

    /** AbstractMessageLite.Builder. */
    public abstract static class a_3 implements h_2.a_2 {

        /** mergeFrom(CodedInputStream, ExtensionRegistryLite), typed as this builder. */
        public abstract a_3 a_6(c_2 input, e_2 extensionRegistry);

        /**
         * Merges a message in its wire form. The generated parser declares no checked exception, so a malformed
         * input surfaces as an UncheckedIOException around protobuf's InvalidProtocolBufferException.
         */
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

        /** addAll(Iterable, Collection): adds every value, refusing null ones as protobuf does. */
        protected static <T> void a(Iterable<T> values, Collection<? super T> list) {
            for (T value : values) {
                if (value == null) {
                    throw new NullPointerException();
                }
                list.add(value);
            }
        }

        /** newUninitializedMessageException(MessageLite); these messages have no required fields to name. */
        protected static UninitializedMessageException a(h_2 message) {
            return new UninitializedMessageException(Collections.<String>emptyList());
        }
    }
}
