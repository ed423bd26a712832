package app.proto.metrics;

/**
 * Implemented by Summary and its Builder. The generated Builder of this version has no field getters, so the two
 * share no member to declare here.
 */
public interface SummaryOrBuilder {
}
