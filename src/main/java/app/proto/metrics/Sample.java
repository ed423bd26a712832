package app.proto.metrics;

import d.c.a.a.b.b_2;
import d.c.a.a.b.c_2;
import d.c.a.a.b.d_2;
import d.c.a.a.b.e_2;
import d.c.a.a.b.f_2;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable record whose fields are numbered 1 to 13 in the tagged form read and written below.
 * Each scalar or singular field has a presence bit in bitField0; the two lists have none and count
 * as present only when non-empty.
 */
public final class Sample extends f_2
    implements SampleOrBuilder {
  // Use Sample.newBuilder() to construct.
  private Sample(Builder builder) {
    super(builder);
  }
  private Sample() {}

  /**
   * Shared instance with every field at zero or empty and no presence bits set. mergeFrom(Sample)
   * checks for it by identity and then does nothing.
   */
  private static final Sample defaultInstance;
  public static Sample getDefaultInstance() {
    return defaultInstance;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static Builder newBuilder(Sample prototype) {
    Builder builder = new Builder();
    builder.mergeFrom(prototype);
    return builder;
  }

  /**
   * Message presence bits: 0x1 start, 0x2 kind, 0x4 end, 0x8 duration, 0x10 label, 0x20 level,
   * 0x40 rank, 0x80 weight, 0x100 offset, 0x200 total, 0x400 note. The builder lays out its bits
   * differently.
   */
  private int bitField0;
  private long startTime_;
  public boolean hasStartTime() {
    return ((bitField0 & 0x00000001) == 0x00000001);
  }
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

  private List<Long> sampleIds_;
  public List<Long> getSampleIdsList() {
    return sampleIds_;
  }

  private b_2 label_;
  public boolean hasLabel() {
    return ((bitField0 & 0x00000010) == 0x00000010);
  }
  public b_2 getLabel() {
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
   * There is no presence check, so this throws IndexOutOfBoundsException when values is empty.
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

  private b_2 note_;
  public boolean hasNote() {
    return ((bitField0 & 0x00000400) == 0x00000400);
  }
  public b_2 getNote() {
    return note_;
  }

  /**
   * -1 means not yet computed. There are no required fields, so the first call stores 1 and this
   * always reports true.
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
    // Computes and caches the size before anything is written. Fields go out in ascending
    // field-number order.
    a();
    if (((bitField0 & 0x00000001) == 0x00000001)) {
      output.c(1, startTime_);
    }
    if (((bitField0 & 0x00000002) == 0x00000002)) {
      output.c(2, kind_);
    }
    if (((bitField0 & 0x00000004) == 0x00000004)) {
      output.c(3, endTime_);
    }
    if (((bitField0 & 0x00000008) == 0x00000008)) {
      output.c(4, duration_);
    }
    // Each element is written as its own entry under field 5, so an empty list writes nothing.
    for (int i = 0; i < sampleIds_.size(); i++) {
      output.c(5, sampleIds_.get(i));
    }
    if (((bitField0 & 0x00000010) == 0x00000010)) {
      output.b(6, label_);
    }
    if (((bitField0 & 0x00000020) == 0x00000020)) {
      output.e(7, level_);
    }
    if (((bitField0 & 0x00000040) == 0x00000040)) {
      output.c(8, rank_);
    }
    if (((bitField0 & 0x00000080) == 0x00000080)) {
      output.c(9, weight_);
    }
    for (int i = 0; i < values_.size(); i++) {
      output.d(10, values_.get(i));
    }
    if (((bitField0 & 0x00000100) == 0x00000100)) {
      output.d(11, offset_);
    }
    if (((bitField0 & 0x00000200) == 0x00000200)) {
      output.d(12, total_);
    }
    if (((bitField0 & 0x00000400) == 0x00000400)) {
      output.b(13, note_);
    }
  }

  /**
   * -1 means not computed. The value is cached once because nothing in this class reassigns fields
   * after buildPartial fills them.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public final int a() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0 & 0x00000001) == 0x00000001)) {
      size += d_2
        .a(1, startTime_);
    }
    if (((bitField0 & 0x00000002) == 0x00000002)) {
      size += d_2
        .a(2, kind_);
    }
    if (((bitField0 & 0x00000004) == 0x00000004)) {
      size += d_2
        .a(3, endTime_);
    }
    if (((bitField0 & 0x00000008) == 0x00000008)) {
      size += d_2
        .a(4, duration_);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < sampleIds_.size(); i++) {
        dataSize += d_2
          .a(sampleIds_.get(i));
      }
      size += dataSize;
      // Adds one tag byte per element on top of the data bytes, matching the per-element writes
      // under field 5. For example, three ids add 3 bytes here.
      size += 1 * sampleIds_.size();
    }
    if (((bitField0 & 0x00000010) == 0x00000010)) {
      size += d_2
        .a(6, label_);
    }
    if (((bitField0 & 0x00000020) == 0x00000020)) {
      size += d_2
        .b(7, level_);
    }
    if (((bitField0 & 0x00000040) == 0x00000040)) {
      size += d_2
        .a(8, rank_);
    }
    if (((bitField0 & 0x00000080) == 0x00000080)) {
      size += d_2
        .a(9, weight_);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < values_.size(); i++) {
        dataSize += d_2
          .c(values_.get(i));
      }
      size += dataSize;
      // Same one-byte tag per element, here for field 10.
      size += 1 * values_.size();
    }
    if (((bitField0 & 0x00000100) == 0x00000100)) {
      size += d_2
        .b(11, offset_);
    }
    if (((bitField0 & 0x00000200) == 0x00000200)) {
      size += d_2
        .b(12, total_);
    }
    if (((bitField0 & 0x00000400) == 0x00000400)) {
      size += d_2
        .a(13, note_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Mutable accumulator. Its presence bits differ from the message's layout and are remapped in
   * buildPartial.
   */
  public static final class Builder extends
      f_2.a_2
      implements SampleOrBuilder {
    private Builder() {}

    // Reads tagged fields until the end of input or a tag the superclass does not accept.
    private Builder mergeFrom(
        c_2 input,
        e_2 extensionRegistry) {
      while (true) {
        int tag = input.l();
        int limit;
        switch (tag) {
          case 0:
            return this;
          // Each case value is field number << 3 | wire type. For example, 8 is field 1 type 0, 42
          // is field 5 type 2, and 106 is field 13 type 2.
          case 8:
            bitField0 |= 0x00000001;
            startTime_ = input.f();
            continue;
          case 16:
            bitField0 |= 0x00000002;
            kind_ = input.e();
            continue;
          case 24:
            bitField0 |= 0x00000004;
            endTime_ = input.f();
            continue;
          case 32:
            bitField0 |= 0x00000008;
            duration_ = input.f();
            continue;
          case 40:
            ensureSampleIdsMutable();
            sampleIds_.add(input.f());
            continue;
          // Field 5 in its length-delimited packed form. Elements are appended after any read
          // through case 40, so both forms accumulate in arrival order.
          case 42:
            limit = input.c(input.j());
            while (input.a() > 0) {
              long value = input.f();
              ensureSampleIdsMutable();
              sampleIds_.add(value);
            }
            input.b(limit);
            continue;
          case 50:
            bitField0 |= 0x00000020;
            label_ = input.d();
            continue;
          case 56:
            bitField0 |= 0x00000040;
            level_ = input.m();
            continue;
          case 64:
            bitField0 |= 0x00000080;
            rank_ = input.e();
            continue;
          case 72:
            bitField0 |= 0x00000100;
            weight_ = input.e();
            continue;
          case 80:
            ensureValuesMutable();
            values_.add(input.n());
            continue;
          // Packed form of field 10, appended the same way as case 80.
          case 82:
            limit = input.c(input.j());
            while (input.a() > 0) {
              long value = input.n();
              ensureValuesMutable();
              values_.add(value);
            }
            input.b(limit);
            continue;
          case 88:
            bitField0 |= 0x00000400;
            offset_ = input.n();
            continue;
          case 96:
            bitField0 |= 0x00000800;
            total_ = input.n();
            continue;
          case 106:
            bitField0 |= 0x00001000;
            note_ = input.d();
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
     * buildPartial freezes both lists and clears their mutable bits. The clone and this builder
     * then share the lists until either appends, which copies first.
     */
    private Builder cloneBuilder() {
      return new Builder()
          .mergeFrom(buildPartial());
    }

    public Sample build() {
      Sample result = buildPartial();
      // Never throws, because isReady always returns true.
      if (!result.isReady()) {
        throw d.c.a.a.b.a_2.a_3.a(result);
      }
      return result;
    }

    public Sample buildPartial() {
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
      // Wraps the list and clears the mutable bit so the message and builder share it. A later
      // append on this builder goes through ensureSampleIdsMutable and copies, leaving the
      // message's list unchanged.
      if (((bitField0 & 0x00000010) == 0x00000010)) {
        sampleIds_ = Collections.unmodifiableList(sampleIds_);
        bitField0 = (bitField0 & ~0x00000010);
      }
      result.sampleIds_ = sampleIds_;
      // From here on, builder bits sit one position above the message's, because builder bit 0x10
      // marks the sampleIds copy. For example, builder 0x20 (label) becomes message 0x10.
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
      // From offset on, the shift is two positions, because builder 0x200 marks the values copy.
      // For example, builder 0x1000 (note) becomes message 0x400.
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
      result.bitField0 = to_bitField0;
      return result;
    }

    /**
     * Scalars present in other overwrite this builder's values. Lists are concatenated, with this
     * builder's entries first.
     */
    public Builder mergeFrom(Sample other) {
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
      if (!other.sampleIds_.isEmpty()) {
        // An empty builder list adopts other's list without copying and clears the mutable bit.
        // The next append therefore copies before changing it.
        if (sampleIds_.isEmpty()) {
          sampleIds_ = other.sampleIds_;
          bitField0 = (bitField0 & ~0x00000010);
        } else {
          ensureSampleIdsMutable();
          sampleIds_.addAll(other.sampleIds_);
        }
      }
      if (other.hasLabel()) {
        b_2 label = other.getLabel();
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
        b_2 note = other.getNote();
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

    public Builder addAllSampleIds(Iterable<Long> values) {
      ensureSampleIdsMutable();
      a(values, sampleIds_);
      return this;
    }

    public Builder setTotal(long value) {
      bitField0 |= 0x00000800;
      total_ = value;
      return this;
    }

    /**
     * Starts as the shared immutable empty list. ensureSampleIdsMutable swaps in a private
     * ArrayList copy the first time an element is added.
     */
    private List<Long> sampleIds_ = Collections.emptyList();
    private void ensureSampleIdsMutable() {
      if (!((bitField0 & 0x00000010) == 0x00000010)) {
        sampleIds_ = new ArrayList<Long>(sampleIds_);
        bitField0 |= 0x00000010;
      }
    }

    private b_2 label_ = b_2.a;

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

    private b_2 note_ = b_2.a;
  }

  static {
    defaultInstance = new Sample();
    defaultInstance.startTime_ = 0L;
    defaultInstance.kind_ = 0;
    defaultInstance.endTime_ = 0L;
    defaultInstance.duration_ = 0L;
    defaultInstance.sampleIds_ = Collections.emptyList();
    defaultInstance.label_ = b_2.a;
    defaultInstance.level_ = 0;
    defaultInstance.rank_ = 0;
    defaultInstance.weight_ = 0;
    defaultInstance.values_ = Collections.emptyList();
    defaultInstance.offset_ = 0L;
    defaultInstance.total_ = 0L;
    defaultInstance.note_ = b_2.a;
  }
}
