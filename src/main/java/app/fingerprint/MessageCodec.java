package app.fingerprint;

import java.net.ProtocolException;

/**
 * Of these methods, only header writing and header reading declare checked exceptions.
 */
public interface MessageCodec {
    void cancel();

    void finishRequest();

    void flushRequest();

    RequestSink createRequestBody(Request request, long contentLength);

    ResponseBody openResponseBody(HttpResponse httpResponse);

    Response readResponseHeaders(boolean expectContinue) throws ResponseException, ProtocolException;

    void writeRequestHeaders(Request request) throws RequestException;
}
