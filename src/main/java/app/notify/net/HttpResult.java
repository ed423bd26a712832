package app.notify.net;

/** What a request to the HTTP interface answered: the status code and the body, as text and as bytes. */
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
