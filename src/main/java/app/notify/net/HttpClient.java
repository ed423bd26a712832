/*
 * Blocking HTTP client over HttpURLConnection. The two shorter overloads fill in either GET or a
 * UTF-8 JSON body and pass everything to the full request. That request sends a Basic
 * Authorization header, writes the body if there is one, and reads the whole reply into an
 * HttpResult. An I/O failure becomes NetworkException, and a reply with status 300 or above
 * becomes HttpException carrying the result it read, so only codes below 300 return normally.
 */
package app.notify.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {

    /**
     * A GET without a body, so no Content-Type header is sent.
     */
    public HttpResult request(String url, String authorization) throws HttpException, NetworkException {
        return request("GET", url, authorization, null);
    }

    public HttpResult request(String method, String url, String authorization, String body)
            throws HttpException, NetworkException {
        // A null body stays null rather than becoming an empty array, so the full overload never
        // opens an output stream for it.
        return request(method, url, authorization,
                body == null ? null : body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    public HttpResult request(String method, String url, String authorization, byte[] body, String contentType)
            throws HttpException, NetworkException {
        HttpResult result = new HttpResult();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // The value is sent exactly as given after the "Basic " prefix; no encoding happens
            // here.
            connection.setRequestProperty("Authorization", "Basic " + authorization);
            // Output is enabled only when there is a body, so a bodiless request never opens an
            // output stream.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                // The stream is closed before getResponseCode, so the body has been fully sent by
                // the time the status is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            result.code = connection.getResponseCode();
            // For codes 400 and up the reply body is in the error stream, and getInputStream would
            // throw; the error stream can be null, which leaves body and content null.
            InputStream in = result.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream stream = in) {
                    // The whole reply is buffered in memory; body holds it as UTF-8 text and
                    // content holds the raw bytes.
                    stream.transferTo(bytes);
                }
                result.body = bytes.toString(StandardCharsets.UTF_8);
                result.content = bytes.toByteArray();
            }
            connection.disconnect();
        } catch (IOException e) {
            // The original IOException is kept as the cause so its message and stack trace stay
            // visible.
            NetworkException noAnswer = new NetworkException();
            noAnswer.initCause(e);
            throw noAnswer;
        }
        // This check sits outside the try, so a redirect or error status whose body was already
        // read is reported as HttpException, not NetworkException; for example, a 404 with a JSON
        // error body reaches the caller through getResult().
        if (result.code >= 300) {
            throw new HttpException(result);
        }
        return result;
    }
}
