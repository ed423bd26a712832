/*
 * IOException subtype that HttpClient throws when the exchange itself fails, with the cause
 * attached.
 */
package app.notify.net;

import java.io.IOException;

public class NetworkException extends IOException {
}
