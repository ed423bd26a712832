/*
 * Checked exception for a reply whose status is unwanted; it keeps the full HttpResult, and its
 * message is "HTTP " plus the code, e.g. "HTTP 404".
 */
package app.notify.net;

public class HttpException extends Exception {
    private final HttpResult result;

    public HttpException(HttpResult result) {
        super("HTTP " + result.code);
        this.result = result;
    }

    public HttpResult getResult() {
        return result;
    }
}
