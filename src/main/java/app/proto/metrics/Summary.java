package app.proto.metrics;

import d.c.a.a.b.c_2;
import d.c.a.a.b.d_2;
import d.c.a.a.b.e_2;
import d.c.a.a.b.f_2;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable record with timestamp (field 1), kind (field 2) and a list of sample ids (field 3).
 * Presence bits 0x1 and 0x2 cover the scalars only; the list has no getter and is read directly by
 * mergeFrom.
 */
public final class Summary extends f_2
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

  public static Builder newBuilder() {
    return new Builder();
  }

  public static Builder newBuilder(Summary prototype) {
    Builder builder = new Builder();
    builder.mergeFrom(prototype);
    return builder;
  }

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

  private List<Long> sampleIds_;

  /**
   * Always true after the first call, since there are no required fields.
   */
  private int memoizedIsInitialized = -1;
  public final boolean isReady() {
    int isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void a(d_2 output)
                      throws IOException {
    // Caches the size before writing. Fields go out in field-number order, and the list is written
    // as one entry per element under field 3.
    a();
    if (((bitField0 & 0x00000001) == 0x00000001)) {
      output.d(1, timestamp_);
    }
    if (((bitField0 & 0x00000002) == 0x00000002)) {
      output.c(2, kind_);
    }
    for (int i = 0; i < sampleIds_.size(); i++) {
      output.d(3, sampleIds_.get(i));
    }
  }

  private int memoizedSerializedSize = -1;
  @Override
  public final int a() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0 & 0x00000001) == 0x00000001)) {
      size += d_2
        .b(1, timestamp_);
    }
    if (((bitField0 & 0x00000002) == 0x00000002)) {
      size += d_2
        .a(2, kind_);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < sampleIds_.size(); i++) {
        dataSize += d_2
          .c(sampleIds_.get(i));
      }
      size += dataSize;
      // Adds one tag byte per id on top of the data. For example, two ids add 2 bytes.
      size += 1 * sampleIds_.size();
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static final class Builder extends
      f_2.a_2
      implements SummaryOrBuilder {
    private Builder() {}

    // Reads tagged fields until the end of input or a tag the superclass does not accept.
    private Builder mergeFrom(
        c_2 input,
        e_2 extensionRegistry) {
      while (true) {
        int tag = input.l();
        switch (tag) {
          case 0:
            return this;
          case 8:
            bitField0 |= 0x00000001;
            timestamp_ = input.n();
            continue;
          case 16:
            bitField0 |= 0x00000002;
            kind_ = input.e();
            continue;
          // 24 is field 3 with wire type 0, and 26 is the same field length-delimited (3 << 3 |
          // 2). Both append to the same list in arrival order.
          case 24:
            ensureSampleIdsMutable();
            sampleIds_.add(input.n());
            continue;
          case 26:
            int limit = input.c(input.j());
            while (input.a() > 0) {
              long value = input.n();
              ensureSampleIdsMutable();
              sampleIds_.add(value);
            }
            input.b(limit);
            continue;
          default:
            if (!a(input, extensionRegistry, tag)) {
              return this;
            }
            continue;
        }
      }
    }

    @Override
    public final d.c.a.a.b.a_2.a_3 a_6(c_2 input, e_2 extensionRegistry) {
      mergeFrom(input, extensionRegistry);
      return this;
    }

    @Override
    public final d.c.a.a.b.h_2.a_2 a(c_2 input, e_2 extensionRegistry) {
      mergeFrom(input, extensionRegistry);
      return this;
    }

    @Override
    public final Object clone() {
      return cloneBuilder();
    }

    /**
     * buildPartial freezes the list and clears bit 0x4, so the clone shares the list until one
     * side appends.
     */
    private Builder cloneBuilder() {
      return new Builder()
          .mergeFrom(buildPartial());
    }

    public Summary build() {
      Summary result = buildPartial();
      if (!result.isReady()) {
        throw d.c.a.a.b.a_2.a_3.a(result);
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
      // The builder's list-copy bit 0x4 sits above both scalar bits, so those map across
      // unchanged. The wrapped list is shared with the message, and a later append on this builder
      // copies first.
      if (((bitField0 & 0x00000004) == 0x00000004)) {
        sampleIds_ = Collections.unmodifiableList(sampleIds_);
        bitField0 = (bitField0 & ~0x00000004);
      }
      result.sampleIds_ = sampleIds_;
      result.bitField0 = to_bitField0;
      return result;
    }

    public Builder mergeFrom(Summary other) {
      if (other == Summary.getDefaultInstance()) return this;
      if (other.hasTimestamp()) {
        setTimestamp(other.getTimestamp());
      }
      if (other.hasKind()) {
        setKind(other.getKind());
      }
      if (!other.sampleIds_.isEmpty()) {
        // An empty builder list adopts other's list and clears bit 0x4. The next append then
        // copies instead of changing other's list.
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
      if (!((bitField0 & 0x00000004) == 0x00000004)) {
        sampleIds_ = new ArrayList<Long>(sampleIds_);
        bitField0 |= 0x00000004;
      }
    }
    /**
     * Makes a private copy before appending, so a list shared with a built message or a merge
     * source is left unchanged.
     */
    public Builder addAllSampleIds(
        Iterable<? extends Long> values) {
      ensureSampleIdsMutable();
      d.c.a.a.b.a_2.a_3.a(
          values, sampleIds_);
      return this;
    }
  }

  static {
    defaultInstance = new Summary();
    defaultInstance.timestamp_ = 0L;
    defaultInstance.kind_ = 0;
    defaultInstance.sampleIds_ = Collections.emptyList();
  }
}
