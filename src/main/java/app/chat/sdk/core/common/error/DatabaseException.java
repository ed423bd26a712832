package app.chat.sdk.core.common.error;

/** The local database cannot be opened or used. */
public class DatabaseException extends Exception {

    public DatabaseException(String message) {
        super(message);
    }
}
