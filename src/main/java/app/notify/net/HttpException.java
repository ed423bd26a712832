package app.notify.net;

/** The server answered with an error status; the answer is kept. */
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
