/*
 * Round-trips the protobuf Sample message, first through its builder and then from bytes written
 * by hand with CodedOutputStream. Writing by hand fixes every field number, wire form and edge
 * value in the test itself. The decoded message is checked three times: as parsed, after
 * reserializing, and after copying through a builder.
 */
package app.proto.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleTest {

    private static Sample parse(byte[] bytes) throws IOException {
        Sample.Builder builder = Sample.newBuilder();
        builder.mergeFrom(bytes);
        return builder.build();
    }

    @Test
    public void builderFieldsRoundTrip() throws IOException {
        // Duration is set to its default of zero, yet hasDuration must still be true, so presence
        // is tracked apart from the value. Fields never set report absent, and repeated fields
        // report empty.
        Sample sample = Sample.newBuilder().setStartTime(-5L).setKind(-7).setEndTime(Long.MAX_VALUE)
                .setDuration(0L).build();
        Sample back = parse(sample.toByteArray());
        assertEquals(-5L, back.getStartTime());
        assertEquals(-7, back.getKind());
        assertEquals(Long.MAX_VALUE, back.getEndTime());
        assertTrue(back.hasDuration());
        assertFalse(back.hasLabel() || back.hasLevel() || back.hasOffset() || back.hasNote());
        assertTrue(back.getSampleIdsList().isEmpty() && back.getValuesList().isEmpty());
    }

    @Test
    public void everyFieldKindAndBothListFormsRoundTrip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeInt64(1, Long.MIN_VALUE);
        out.writeInt32(2, -1);
        out.writeInt64(3, 1L << 40);
        out.writeInt64(4, 300L);
        // Field 5 is written unpacked, then packed, then unpacked again. The checked list of -1,
        // 2, 2^35 and 4 shows that every form appends in wire order.
        out.writeInt64(5, -1L);
        packed(out, 5, 2L, 1L << 35);
        out.writeInt64(5, 4L);
        out.writeBytes(6, ByteString.copyFromUtf8("naïve ✓"));
        // 0x80000001 is written as a uint32 and read back as the same int bit pattern, which is a
        // negative int.
        out.writeUInt32(7, 0x80000001);
        // Field 99 is not one of the checked fields, so parsing must skip it and still read the
        // fields that follow.
        out.writeString(99, "unknown");
        out.writeInt32(8, -2);
        out.writeInt32(9, Integer.MAX_VALUE);
        packed(out, 10, -1L, 7L);
        // 1L << 63 is Long.MIN_VALUE, and written as a uint64 it still comes back equal in the
        // values list.
        out.writeUInt64(10, 1L << 63);
        out.writeUInt64(11, -1L);
        out.writeUInt64(12, 1L << 62);
        out.writeBytes(13, ByteString.copyFromUtf8("ü"));
        out.flush();

        Sample sample = parse(bytes.toByteArray());
        check(sample);
        check(parse(sample.toByteArray()));
        check(Sample.newBuilder(sample).build());
    }

    private static void check(Sample s) {
        assertEquals(Long.MIN_VALUE, s.getStartTime());
        assertEquals(-1, s.getKind());
        assertEquals(1L << 40, s.getEndTime());
        assertEquals(300L, s.getDuration());
        assertEquals(Arrays.asList(-1L, 2L, 1L << 35, 4L), s.getSampleIdsList());
        assertTrue(s.hasLabel());
        assertEquals("naïve ✓", s.getLabel().toStringUtf8());
        assertTrue(s.hasLevel());
        assertEquals(0x80000001, s.getLevel());
        assertTrue(s.hasRank() && s.hasWeight());
        assertEquals(-2, s.getRank());
        assertEquals(Integer.MAX_VALUE, s.getWeight());
        assertEquals(Arrays.asList(-1L, 7L, 1L << 63), s.getValuesList());
        assertTrue(s.hasOffset() && s.hasTotal() && s.hasNote());
        assertEquals(-1L, s.getOffset());
        assertEquals(1L << 62, s.getTotal());
        assertEquals("ü", s.getNote().toStringUtf8());
    }

    /**
     * Writes a packed repeated field by hand: one length-delimited tag, then the summed varint
     * sizes of all values, then the values without tags. For 2 and 1L << 35 the sizes are 1 and 6
     * bytes, so the written length is 7.
     */
    private static void packed(CodedOutputStream out, int field, long... values) throws IOException {
        int size = 0;
        for (long value : values) {
            size += CodedOutputStream.computeUInt64SizeNoTag(value);
        }
        out.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        out.writeUInt32NoTag(size);
        for (long value : values) {
            out.writeUInt64NoTag(value);
        }
    }
}
