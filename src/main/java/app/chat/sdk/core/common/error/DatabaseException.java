/*
 * Checked exception that carries only a message and no cause.
 */
package app.chat.sdk.core.common.error;

public class DatabaseException extends Exception {

    public DatabaseException(String message) {
        super(message);
    }
}
