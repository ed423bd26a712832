/*
 * Mutable status, text body and raw bytes of one HTTP reply; the two-argument constructor leaves
 * content null.
 */
package app.notify.net;

public class HttpResult {
    public int code;
    public String body;
    public byte[] content;

    public HttpResult() {
    }

    public HttpResult(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
