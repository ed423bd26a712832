package app.notify.net;

import java.io.IOException;

/** The server could not be reached: there is no answer. */
public class NetworkException extends IOException {
}
