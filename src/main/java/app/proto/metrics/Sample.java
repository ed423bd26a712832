/*
 * Defines an immutable protocol-buffer lite message and the Builder that creates it. The message
 * holds a sample's timing fields, kind, label, note, several integer fields and two repeated long
 * lists. Callers fill a Builder through setters, addAllSampleIds, mergeFrom(Sample) or
 * mergeFrom(CodedInputStream, ...); buildPartial or build then copies the builder's fields into a
 * new Sample and remaps the builder's presence bits into the message's own layout. The has*
 * methods read that bitmask, writeTo emits only present scalars plus every list element, and
 * getSerializedSize computes and caches the matching byte count. A built message shares its lists
 * with the builder, so the builder copies a list before it changes it again.
 */
package app.proto.metrics;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only buildPartial and the static initializer write the message fields, so a returned Sample does
 * not change, and the memo fields below rely on that.
 */
public final class Sample extends GeneratedMessageLite
    implements SampleOrBuilder {
  // Use Sample.newBuilder() to construct.
  private Sample(Builder builder) {
    super(builder);
  }
  private Sample() {}

  /**
   * The static block at the end of the class fills this in. Its bitField0 stays 0, so every has*
   * method returns false, and the getters return zero, an empty list or ByteString.EMPTY.
   */
  private static final Sample defaultInstance;
  public static Sample getDefaultInstance() {
    return defaultInstance;
  }

  public Sample getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static Builder newBuilder() {
    return new Builder();
  }
  public Builder newBuilderForType() { return newBuilder(); }

  /**
   * Copies the prototype's present fields and its lists into a fresh builder through
   * mergeFrom(Sample). For the default instance the builder stays empty.
   */
  public static Builder newBuilder(Sample prototype) {
    Builder builder = new Builder();
    builder.mergeFrom(prototype);
    return builder;
  }
  public Builder toBuilder() { return newBuilder(this); }

  /**
   * Presence bits in message layout are 0x1 startTime, 0x2 kind, 0x4 endTime, 0x8 duration, 0x10
   * label, 0x20 level, 0x40 rank, 0x80 weight, 0x100 offset, 0x200 total and 0x400 note. The lists
   * have no bit, and an empty list counts as absent.
   */
  private int bitField0;
  private long startTime_;
  public boolean hasStartTime() {
    return ((bitField0 & 0x00000001) == 0x00000001);
  }
  /**
   * Returns the stored value whether or not hasStartTime is true, so an unset start time reads as
   * 0.
   */
  public long getStartTime() {
    return startTime_;
  }

  private int kind_;
  public boolean hasKind() {
    return ((bitField0 & 0x00000002) == 0x00000002);
  }
  public int getKind() {
    return kind_;
  }

  private long endTime_;
  public boolean hasEndTime() {
    return ((bitField0 & 0x00000004) == 0x00000004);
  }
  public long getEndTime() {
    return endTime_;
  }

  private long duration_;
  public boolean hasDuration() {
    return ((bitField0 & 0x00000008) == 0x00000008);
  }
  public long getDuration() {
    return duration_;
  }

  /**
   * This is either emptyList, an unmodifiable view handed over by buildPartial, or another
   * Sample's list. Callers get it directly, so any write through it throws
   * UnsupportedOperationException.
   */
  private List<Long> sampleIds_;
  public List<Long> getSampleIdsList() {
    return sampleIds_;
  }

  private ByteString label_;
  public boolean hasLabel() {
    return ((bitField0 & 0x00000010) == 0x00000010);
  }
  public ByteString getLabel() {
    return label_;
  }

  private int level_;
  public boolean hasLevel() {
    return ((bitField0 & 0x00000020) == 0x00000020);
  }
  public int getLevel() {
    return level_;
  }

  private int rank_;
  public boolean hasRank() {
    return ((bitField0 & 0x00000040) == 0x00000040);
  }
  public int getRank() {
    return rank_;
  }

  private int weight_;
  public boolean hasWeight() {
    return ((bitField0 & 0x00000080) == 0x00000080);
  }
  public int getWeight() {
    return weight_;
  }

  private List<Long> values_;
  public List<Long> getValuesList() {
    return values_;
  }
  /**
   * Needs at least one value: on an empty list get(0) throws IndexOutOfBoundsException rather than
   * returning 0.
   */
  public long getFirstValue() {
    return values_.get(0);
  }

  private long offset_;
  public boolean hasOffset() {
    return ((bitField0 & 0x00000100) == 0x00000100);
  }
  public long getOffset() {
    return offset_;
  }

  private long total_;
  public boolean hasTotal() {
    return ((bitField0 & 0x00000200) == 0x00000200);
  }
  public long getTotal() {
    return total_;
  }

  private ByteString note_;
  public boolean hasNote() {
    return ((bitField0 & 0x00000400) == 0x00000400);
  }
  public ByteString getNote() {
    return note_;
  }

  /**
   * -1 means not yet computed. Sample has no required fields, so the first call stores 1 and every
   * later call returns true.
   */
  private int memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    int isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void writeTo(CodedOutputStream output)
                      throws IOException {
    // Computes and caches the size before any bytes go out; the writes below do not read the
    // result.
    getSerializedSize();
    if (((bitField0 & 0x00000001) == 0x00000001)) {
      // Each field number here must match a tag case in Builder.mergeFrom: field 1 is read as tag
      // 8, field 2 as tag 16, and so on.
      output.writeInt64(1, startTime_);
    }
    if (((bitField0 & 0x00000002) == 0x00000002)) {
      output.writeInt32(2, kind_);
    }
    if (((bitField0 & 0x00000004) == 0x00000004)) {
      output.writeInt64(3, endTime_);
    }
    if (((bitField0 & 0x00000008) == 0x00000008)) {
      output.writeInt64(4, duration_);
    }
    // Writes one tag per element (unpacked), although the parser also accepts the packed form. An
    // empty list writes nothing.
    for (int i = 0; i < sampleIds_.size(); i++) {
      output.writeInt64(5, sampleIds_.get(i));
    }
    if (((bitField0 & 0x00000010) == 0x00000010)) {
      output.writeBytes(6, label_);
    }
    if (((bitField0 & 0x00000020) == 0x00000020)) {
      // Uses an unsigned varint, so a level of -1 goes out as a 5-byte varint, and readUInt32
      // reads it back as the same int.
      output.writeUInt32(7, level_);
    }
    if (((bitField0 & 0x00000040) == 0x00000040)) {
      output.writeInt32(8, rank_);
    }
    if (((bitField0 & 0x00000080) == 0x00000080)) {
      output.writeInt32(9, weight_);
    }
    for (int i = 0; i < values_.size(); i++) {
      // Each value is an unsigned varint, so a negative long takes ten bytes plus its tag.
      output.writeUInt64(10, values_.get(i));
    }
    if (((bitField0 & 0x00000100) == 0x00000100)) {
      output.writeUInt64(11, offset_);
    }
    if (((bitField0 & 0x00000200) == 0x00000200)) {
      output.writeUInt64(12, total_);
    }
    if (((bitField0 & 0x00000400) == 0x00000400)) {
      output.writeBytes(13, note_);
    }
  }

  /**
   * -1 marks a size that has not been computed yet. Caching works only because the fields never
   * change after construction.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0 & 0x00000001) == 0x00000001)) {
      // For example, a startTime of 5 costs one tag byte plus one varint byte, 2 bytes in all; a
      // negative startTime needs a ten-byte varint, 11 bytes in all.
      size += CodedOutputStream
        .computeInt64Size(1, startTime_);
    }
    if (((bitField0 & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeInt32Size(2, kind_);
    }
    if (((bitField0 & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeInt64Size(3, endTime_);
    }
    if (((bitField0 & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeInt64Size(4, duration_);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < sampleIds_.size(); i++) {
        dataSize += CodedOutputStream
          .computeInt64SizeNoTag(sampleIds_.get(i));
      }
      size += dataSize;
      // Each element carries its own tag. Field 5 with wire type 0 gives tag 40, which fits in one
      // byte, hence 1 per element. For ids [1, 300], dataSize is 1 + 2 = 3, plus 2 tag bytes, so 5
      // in total.
      size += 1 * sampleIds_.size();
    }
    if (((bitField0 & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeBytesSize(6, label_);
    }
    if (((bitField0 & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream
        .computeUInt32Size(7, level_);
    }
    if (((bitField0 & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
        .computeInt32Size(8, rank_);
    }
    if (((bitField0 & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream
        .computeInt32Size(9, weight_);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < values_.size(); i++) {
        dataSize += CodedOutputStream
          .computeUInt64SizeNoTag(values_.get(i));
      }
      size += dataSize;
      // Field 10 gives tag 80, still below 128, so this is again one tag byte per element. The
      // constant holds only while both list field numbers stay below 16.
      size += 1 * values_.size();
    }
    if (((bitField0 & 0x00000100) == 0x00000100)) {
      size += CodedOutputStream
        .computeUInt64Size(11, offset_);
    }
    if (((bitField0 & 0x00000200) == 0x00000200)) {
      size += CodedOutputStream
        .computeUInt64Size(12, total_);
    }
    if (((bitField0 & 0x00000400) == 0x00000400)) {
      size += CodedOutputStream
        .computeBytesSize(13, note_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Keeps its own copies of every field and its own presence bitmask. That mask's layout differs
   * from the message's because bits 0x10 and 0x200 track the lists, and buildPartial translates
   * between the two.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<Sample, Builder>
      implements SampleOrBuilder {
    private Builder() {}

    // Reads tagged fields until the end of input or a tag the superclass does not accept.
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // Each tag is the field number shifted left by 3, plus the wire type. readTag returns 0 at
      // end of input, which ends the merge.
      while (true) {
        int tag = input.readTag();
        int limit;
        switch (tag) {
          case 0:
            return this;
          // Each scalar case overwrites the earlier value, so if a field appears twice in the
          // input, the last one wins.
          case 8:
            bitField0 |= 0x00000001;
            startTime_ = input.readInt64();
            continue;
          case 16:
            bitField0 |= 0x00000002;
            kind_ = input.readInt32();
            continue;
          case 24:
            bitField0 |= 0x00000004;
            endTime_ = input.readInt64();
            continue;
          case 32:
            bitField0 |= 0x00000008;
            duration_ = input.readInt64();
            continue;
          // Field 5 arrives either as one varint per tag (40 = 5<<3 | 0) or packed in a
          // length-delimited block (42 = 5<<3 | 2). Both forms append to sampleIds_, after any ids
          // already present.
          case 40:
            ensureSampleIdsMutable();
            sampleIds_.add(input.readInt64());
            continue;
          case 42:
            // pushLimit confines reading to the block's byte length. For a 3-byte block holding 1
            // and 300, the loop adds two ids. popLimit then restores the outer limit, and it must
            // run before the next readTag.
            limit = input.pushLimit(input.readRawVarint32());
            while (input.getBytesUntilLimit() > 0) {
              long value = input.readInt64();
              ensureSampleIdsMutable();
              sampleIds_.add(value);
            }
            input.popLimit(limit);
            continue;
          case 50:
            // From here on, builder bits sit one place above the message layout, because 0x10 is
            // taken by the sampleIds copy flag: label is 0x20 here and 0x10 in Sample.
            bitField0 |= 0x00000020;
            label_ = input.readBytes();
            continue;
          case 56:
            bitField0 |= 0x00000040;
            level_ = input.readUInt32();
            continue;
          case 64:
            bitField0 |= 0x00000080;
            rank_ = input.readInt32();
            continue;
          case 72:
            bitField0 |= 0x00000100;
            weight_ = input.readInt32();
            continue;
          // Field 10 follows the same pattern as field 5: tag 80 for a single varint, tag 82 for a
          // packed block.
          case 80:
            ensureValuesMutable();
            values_.add(input.readUInt64());
            continue;
          case 82:
            limit = input.pushLimit(input.readRawVarint32());
            while (input.getBytesUntilLimit() > 0) {
              long value = input.readUInt64();
              ensureValuesMutable();
              values_.add(value);
            }
            input.popLimit(limit);
            continue;
          case 88:
            bitField0 |= 0x00000400;
            offset_ = input.readUInt64();
            continue;
          case 96:
            bitField0 |= 0x00000800;
            total_ = input.readUInt64();
            continue;
          case 106:
            bitField0 |= 0x00001000;
            note_ = input.readBytes();
            continue;
          default:
            // If parseUnknownField returns true, the unrecognized field was consumed and the loop
            // goes on. If it returns false, the merge stops and keeps the fields read so far.
            if (!parseUnknownField(input, extensionRegistry, tag)) {
              return this;
            }
            continue;
        }
      }
    }

    @Override
    public final Builder clone() {
      // buildPartial freezes this builder's lists, so the clone and this builder start out sharing
      // them. Whichever changes a list next copies it first through its ensure*Mutable method.
      return cloneBuilder();
    }

    private Builder cloneBuilder() {
      return new Builder()
          .mergeFrom(buildPartial());
    }

    public Sample getDefaultInstanceForType() {
      return Sample.getDefaultInstance();
    }

    public final boolean isInitialized() {
      return true;
    }

    public Sample build() {
      Sample result = buildPartial();
      // Never throws, because isInitialized always returns true.
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public Sample buildPartial() {
      // Every value is copied whether it was set or not; only the presence bits decide what has*
      // reports and what writeTo emits. For example, builder bits 0x21 (startTime and label)
      // become message bits 0x11.
      Sample result = new Sample(this);
      int from_bitField0 = bitField0;
      int to_bitField0 = 0;
      if (((from_bitField0 & 0x00000001) == 0x00000001)) {
        to_bitField0 |= 0x00000001;
      }
      result.startTime_ = startTime_;
      if (((from_bitField0 & 0x00000002) == 0x00000002)) {
        to_bitField0 |= 0x00000002;
      }
      result.kind_ = kind_;
      if (((from_bitField0 & 0x00000004) == 0x00000004)) {
        to_bitField0 |= 0x00000004;
      }
      result.endTime_ = endTime_;
      if (((from_bitField0 & 0x00000008) == 0x00000008)) {
        to_bitField0 |= 0x00000008;
      }
      result.duration_ = duration_;
      // Wraps the list and clears the copy bit, which hands the same list to the message. A later
      // add on this builder copies it first, so the built Sample never sees the change.
      if (((bitField0 & 0x00000010) == 0x00000010)) {
        sampleIds_ = Collections.unmodifiableList(sampleIds_);
        bitField0 = (bitField0 & ~0x00000010);
      }
      result.sampleIds_ = sampleIds_;
      if (((from_bitField0 & 0x00000020) == 0x00000020)) {
        to_bitField0 |= 0x00000010;
      }
      result.label_ = label_;
      if (((from_bitField0 & 0x00000040) == 0x00000040)) {
        to_bitField0 |= 0x00000020;
      }
      result.level_ = level_;
      if (((from_bitField0 & 0x00000080) == 0x00000080)) {
        to_bitField0 |= 0x00000040;
      }
      result.rank_ = rank_;
      if (((from_bitField0 & 0x00000100) == 0x00000100)) {
        to_bitField0 |= 0x00000080;
      }
      result.weight_ = weight_;
      if (((bitField0 & 0x00000200) == 0x00000200)) {
        values_ = Collections.unmodifiableList(values_);
        bitField0 = (bitField0 & ~0x00000200);
      }
      result.values_ = values_;
      if (((from_bitField0 & 0x00000400) == 0x00000400)) {
        to_bitField0 |= 0x00000100;
      }
      result.offset_ = offset_;
      if (((from_bitField0 & 0x00000800) == 0x00000800)) {
        to_bitField0 |= 0x00000200;
      }
      result.total_ = total_;
      if (((from_bitField0 & 0x00001000) == 0x00001000)) {
        to_bitField0 |= 0x00000400;
      }
      result.note_ = note_;
      // Only the translated bits are stored, so the builder's list flags never enter the message's
      // layout.
      result.bitField0 = to_bitField0;
      return result;
    }

    public Builder mergeFrom(Sample other) {
      // The default instance has nothing present and empty lists, so skipping it gives the same
      // result.
      if (other == Sample.getDefaultInstance()) return this;
      if (other.hasStartTime()) {
        setStartTime(other.getStartTime());
      }
      if (other.hasKind()) {
        setKind(other.getKind());
      }
      if (other.hasEndTime()) {
        setEndTime(other.getEndTime());
      }
      if (other.hasDuration()) {
        setDuration(other.getDuration());
      }
      // If this builder's list is empty, it takes the other message's unmodifiable list by
      // reference and clears the copy bit, which defers the copy. Otherwise the other list's
      // elements are appended after this builder's. Lists concatenate, while scalars are replaced.
      if (!other.sampleIds_.isEmpty()) {
        if (sampleIds_.isEmpty()) {
          sampleIds_ = other.sampleIds_;
          bitField0 = (bitField0 & ~0x00000010);
        } else {
          ensureSampleIdsMutable();
          sampleIds_.addAll(other.sampleIds_);
        }
      }
      if (other.hasLabel()) {
        ByteString label = other.getLabel();
        // Rejects a null label with NullPointerException. An unset label is ByteString.EMPTY, not
        // null.
        if (label == null) {
          throw new NullPointerException();
        }
        bitField0 |= 0x00000020;
        label_ = label;
      }
      if (other.hasLevel()) {
        bitField0 |= 0x00000040;
        level_ = other.getLevel();
      }
      if (other.hasRank()) {
        bitField0 |= 0x00000080;
        rank_ = other.getRank();
      }
      if (other.hasWeight()) {
        bitField0 |= 0x00000100;
        weight_ = other.getWeight();
      }
      if (!other.values_.isEmpty()) {
        if (values_.isEmpty()) {
          values_ = other.values_;
          bitField0 = (bitField0 & ~0x00000200);
        } else {
          ensureValuesMutable();
          values_.addAll(other.values_);
        }
      }
      if (other.hasOffset()) {
        bitField0 |= 0x00000400;
        offset_ = other.getOffset();
      }
      if (other.hasTotal()) {
        bitField0 |= 0x00000800;
        total_ = other.getTotal();
      }
      if (other.hasNote()) {
        ByteString note = other.getNote();
        if (note == null) {
          throw new NullPointerException();
        }
        bitField0 |= 0x00001000;
        note_ = note;
      }
      return this;
    }

    // Bits 0x10 and 0x200 mark the list fields as private mutable copies.
    private int bitField0;

    private long startTime_ ;
    public Builder setStartTime(long value) {
      bitField0 |= 0x00000001;
      startTime_ = value;
      return this;
    }

    private int kind_ ;
    public Builder setKind(int value) {
      bitField0 |= 0x00000002;
      kind_ = value;
      return this;
    }

    private long endTime_ ;
    public Builder setEndTime(long value) {
      bitField0 |= 0x00000004;
      endTime_ = value;
      return this;
    }

    private long duration_ ;
    public Builder setDuration(long value) {
      bitField0 |= 0x00000008;
      duration_ = value;
      return this;
    }

    /**
     * Appends in iteration order after making a private copy, so a list shared with a built
     * message is never modified.
     */
    public Builder addAllSampleIds(Iterable<Long> values) {
      ensureSampleIdsMutable();
      addAll(values, sampleIds_);
      return this;
    }

    public Builder setTotal(long value) {
      bitField0 |= 0x00000800;
      total_ = value;
      return this;
    }

    private List<Long> sampleIds_ = Collections.emptyList();
    /**
     * When bit 0x10 is clear, the list may be emptyList or one shared with a built Sample, so it
     * is copied into a new ArrayList before any add.
     */
    private void ensureSampleIdsMutable() {
      if (!((bitField0 & 0x00000010) == 0x00000010)) {
        sampleIds_ = new ArrayList<Long>(sampleIds_);
        bitField0 |= 0x00000010;
      }
    }

    private ByteString label_ = ByteString.EMPTY;

    private int level_ ;

    private int rank_ ;

    private int weight_ ;

    private List<Long> values_ = Collections.emptyList();
    private void ensureValuesMutable() {
      if (!((bitField0 & 0x00000200) == 0x00000200)) {
        values_ = new ArrayList<Long>(values_);
        bitField0 |= 0x00000200;
      }
    }

    private long offset_ ;

    private long total_ ;

    private ByteString note_ = ByteString.EMPTY;
  }

  static {
    // Sets the fields directly and leaves bitField0 at 0, so no field counts as present.
    defaultInstance = new Sample();
    defaultInstance.startTime_ = 0L;
    defaultInstance.kind_ = 0;
    defaultInstance.endTime_ = 0L;
    defaultInstance.duration_ = 0L;
    defaultInstance.sampleIds_ = Collections.emptyList();
    defaultInstance.label_ = ByteString.EMPTY;
    defaultInstance.level_ = 0;
    defaultInstance.rank_ = 0;
    defaultInstance.weight_ = 0;
    defaultInstance.values_ = Collections.emptyList();
    defaultInstance.offset_ = 0L;
    defaultInstance.total_ = 0L;
    defaultInstance.note_ = ByteString.EMPTY;
  }
}
