/*
 * Declares the request-writing and response-reading operations that an implementation performs
 * over okhttp Request, okio Sink and ResponseBody types; only the two header methods declare
 * checked exceptions.
 */
package app.fingerprint;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Sink;

public interface MessageCodec {
    void cancel();

    void finishRequest();

    void flushRequest();

    Sink createRequestBody(Request request, long contentLength);

    ResponseBody openResponseBody(HttpResponse httpResponse);

    ResponseBuilder readResponseHeaders(boolean expectContinue) throws IOException, ProtocolException;

    void writeRequestHeaders(Request request) throws IOException;
}
