package app.notify.net;

/** Sends the library's requests to the server's HTTP interface. */
public class HttpClient {

    /**
     * GETs the url, signed with the authorization value (NameUtil.sign). An error status comes back as an
     * HttpException that holds the answer; no answer at all as a NetworkException.
     */
    public HttpResult request(String url, String authorization) throws HttpException, NetworkException {
        throw new UnsupportedOperationException("sends a GET request to the server's HTTP interface");
    }
}
