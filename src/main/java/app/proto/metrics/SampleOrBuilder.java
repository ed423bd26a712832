/*
 * Empty interface with no methods, usable only as a type marker.
 */
package app.proto.metrics;

public interface SampleOrBuilder {
}
