/*
 * Defines a smaller protocol-buffer lite message holding a timestamp, a kind and a repeated list
 * of sample ids, plus a Builder filled by setters, addAllSampleIds, mergeFrom(Summary) or parsing
 * from a CodedInputStream. buildPartial copies the builder's fields into a new Summary and hands
 * over the id list as an unmodifiable view. It also clears the builder's copy flag, so the builder
 * copies the list before changing it again. writeTo emits present scalars and one tag per id, and
 * getSerializedSize caches the matching byte count.
 */
package app.proto.metrics;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Summary extends GeneratedMessageLite
    implements SummaryOrBuilder {
  // Use Summary.newBuilder() to construct.
  private Summary(Builder builder) {
    super(builder);
  }
  private Summary() {}

  private static final Summary defaultInstance;
  public static Summary getDefaultInstance() {
    return defaultInstance;
  }

  public Summary getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static Builder newBuilder() {
    return new Builder();
  }
  public Builder newBuilderForType() { return newBuilder(); }

  public static Builder newBuilder(Summary prototype) {
    Builder builder = new Builder();
    builder.mergeFrom(prototype);
    return builder;
  }
  public Builder toBuilder() { return newBuilder(this); }

  /**
   * Bit 0x1 marks timestamp and bit 0x2 marks kind; the id list has no presence bit.
   */
  private int bitField0;
  private long timestamp_;
  public boolean hasTimestamp() {
    return ((bitField0 & 0x00000001) == 0x00000001);
  }
  public long getTimestamp() {
    return timestamp_;
  }

  private int kind_;
  public boolean hasKind() {
    return ((bitField0 & 0x00000002) == 0x00000002);
  }
  public int getKind() {
    return kind_;
  }

  /**
   * Read by writeTo, getSerializedSize and Builder.mergeFrom. Once the message is built, this list
   * is unmodifiable or empty.
   */
  private List<Long> sampleIds_;

  private int memoizedIsInitialized = -1;
  /**
   * Summary has no required fields, so the first call stores 1 and every later call returns true.
   */
  public final boolean isInitialized() {
    int isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void writeTo(CodedOutputStream output)
                      throws IOException {
    getSerializedSize();
    if (((bitField0 & 0x00000001) == 0x00000001)) {
      // Written as an unsigned varint under tag 8, so a negative timestamp costs ten bytes plus
      // the tag.
      output.writeUInt64(1, timestamp_);
    }
    if (((bitField0 & 0x00000002) == 0x00000002)) {
      output.writeInt32(2, kind_);
    }
    // Ids are written unpacked as field 3, with one tag 24 before each element.
    for (int i = 0; i < sampleIds_.size(); i++) {
      output.writeUInt64(3, sampleIds_.get(i));
    }
  }

  private int memoizedSerializedSize = -1;
  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0 & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeUInt64Size(1, timestamp_);
    }
    if (((bitField0 & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeInt32Size(2, kind_);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < sampleIds_.size(); i++) {
        dataSize += CodedOutputStream
          .computeUInt64SizeNoTag(sampleIds_.get(i));
      }
      size += dataSize;
      // Tag 24 is below 128, so each id adds one tag byte. For ids [5, 200], dataSize is 1 + 2 =
      // 3, plus 2 tag bytes, so 5 in total.
      size += 1 * sampleIds_.size();
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Bits 0x1 and 0x2 match the message layout; bit 0x4 exists only in the builder and flags the id
   * list as a private copy.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<Summary, Builder>
      implements SummaryOrBuilder {
    private Builder() {}

    // Reads tagged fields until the end of input or a tag the superclass does not accept.
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      while (true) {
        // readTag returns 0 at end of input. Any other tag is the field number shifted left by 3,
        // plus the wire type.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8:
            bitField0 |= 0x00000001;
            timestamp_ = input.readUInt64();
            continue;
          case 16:
            bitField0 |= 0x00000002;
            kind_ = input.readInt32();
            continue;
          // Field 3 arrives unpacked as tag 24 or packed as tag 26, a length-prefixed run of
          // varints; both forms append.
          case 24:
            ensureSampleIdsMutable();
            sampleIds_.add(input.readUInt64());
            continue;
          case 26:
            // Reading stays inside the block until its bytes are used up, and popLimit restores
            // the outer limit before the next tag.
            int limit = input.pushLimit(input.readRawVarint32());
            while (input.getBytesUntilLimit() > 0) {
              long value = input.readUInt64();
              ensureSampleIdsMutable();
              sampleIds_.add(value);
            }
            input.popLimit(limit);
            continue;
          default:
            // A true return means the unknown field was consumed and the loop continues; false
            // stops the merge.
            if (!parseUnknownField(input, extensionRegistry, tag)) {
              return this;
            }
            continue;
        }
      }
    }

    @Override
    public final Builder clone() {
      // The new builder takes the frozen list by reference with its copy bit clear, so the first
      // change on either side copies the list.
      return cloneBuilder();
    }

    private Builder cloneBuilder() {
      return new Builder()
          .mergeFrom(buildPartial());
    }

    public Summary getDefaultInstanceForType() {
      return Summary.getDefaultInstance();
    }

    public final boolean isInitialized() {
      return true;
    }

    public Summary build() {
      // isInitialized on the result always returns true, so this returns buildPartial's result
      // unchanged.
      Summary result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public Summary buildPartial() {
      Summary result = new Summary(this);
      int from_bitField0 = bitField0;
      int to_bitField0 = 0;
      if (((from_bitField0 & 0x00000001) == 0x00000001)) {
        to_bitField0 |= 0x00000001;
      }
      result.timestamp_ = timestamp_;
      if (((from_bitField0 & 0x00000002) == 0x00000002)) {
        to_bitField0 |= 0x00000002;
      }
      result.kind_ = kind_;
      // Freezes the list and clears the copy bit, so the built Summary and this builder share the
      // list until the builder copies it.
      if (((bitField0 & 0x00000004) == 0x00000004)) {
        sampleIds_ = Collections.unmodifiableList(sampleIds_);
        bitField0 = (bitField0 & ~0x00000004);
      }
      result.sampleIds_ = sampleIds_;
      // Builder bit 0x4 is dropped here; the message stores only 0x1 and 0x2.
      result.bitField0 = to_bitField0;
      return result;
    }

    public Builder mergeFrom(Summary other) {
      // The default instance has nothing present and no ids, so merging it would change nothing.
      if (other == Summary.getDefaultInstance()) return this;
      if (other.hasTimestamp()) {
        setTimestamp(other.getTimestamp());
      }
      if (other.hasKind()) {
        setKind(other.getKind());
      }
      // If this builder has no ids, it takes the other message's list by reference and defers the
      // copy. Otherwise the other ids are appended after its own.
      if (!other.sampleIds_.isEmpty()) {
        if (sampleIds_.isEmpty()) {
          sampleIds_ = other.sampleIds_;
          bitField0 = (bitField0 & ~0x00000004);
        } else {
          ensureSampleIdsMutable();
          sampleIds_.addAll(other.sampleIds_);
        }
      }
      return this;
    }

    // Bit 0x4 marks the list field as a private mutable copy.
    private int bitField0;

    private long timestamp_ ;
    public Builder setTimestamp(long value) {
      bitField0 |= 0x00000001;
      timestamp_ = value;
      return this;
    }

    private int kind_ ;
    public Builder setKind(int value) {
      bitField0 |= 0x00000002;
      kind_ = value;
      return this;
    }

    private List<Long> sampleIds_ = Collections.emptyList();
    private void ensureSampleIdsMutable() {
      // When bit 0x4 is clear, the list may be emptyList or shared with a built Summary, so it is
      // copied into a new ArrayList first.
      if (!((bitField0 & 0x00000004) == 0x00000004)) {
        sampleIds_ = new ArrayList<Long>(sampleIds_);
        bitField0 |= 0x00000004;
      }
    }
    /**
     * Makes a private copy first, then appends the values in iteration order.
     */
    public Builder addAllSampleIds(
        Iterable<? extends Long> values) {
      ensureSampleIdsMutable();
      addAll(
          values, sampleIds_);
      return this;
    }
  }

  static {
    // Sets the fields directly and leaves bitField0 at 0, so hasTimestamp and hasKind both return
    // false.
    defaultInstance = new Summary();
    defaultInstance.timestamp_ = 0L;
    defaultInstance.kind_ = 0;
    defaultInstance.sampleIds_ = Collections.emptyList();
  }
}
