package app.notify.net;

/** What a request to the HTTP interface answered: the status code and the body. */
public class HttpResult {
    public int code;
    public String body;
    /** The body's bytes as they came (a downloaded file). */
    public byte[] content;

    public HttpResult() {
    }

    public HttpResult(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
