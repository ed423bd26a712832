package app.proto.metrics;

/**
 * One read receipt in a sync reply: the message it is for (id) and its version; a newer version replaces an older one.
 */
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
