package app.proto.metrics;

/**
 * Implemented by Sample and its Builder. The generated Builder of this version has no field getters, so the two
 * share no member to declare here.
 */
public interface SampleOrBuilder {
}
