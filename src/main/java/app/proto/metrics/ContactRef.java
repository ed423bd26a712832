/*
 * Immutable pair of a contact id and a version number, both fixed at construction.
 */
package app.proto.metrics;

public final class ContactRef {

    private final long id;

    private final long version;

    public ContactRef(long id, long version) {
        this.id = id;
        this.version = version;
    }

    public long getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }
}
