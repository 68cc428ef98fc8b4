/*
 * Immutable HTTP response built from a ResponseBuilder using OkHttp types. The constructor copies
 * every builder field and builds the headers once. newBuilder returns to a builder for making a
 * changed copy. close hands off to the body and throws when there is none.
 */
package app.fingerprint;

import java.io.Closeable;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

public final class HttpResponse implements Closeable {
    public final Request request;
    public final Protocol protocol;
    public final int code;
    public final String message;
    public final Handshake handshake;
    public final Headers headers;
    public final ResponseBody body;
    /**
     * Links to related responses from the network, the cache and an earlier attempt, each possibly
     * null.
     */
    public final HttpResponse networkResponse;
    public final HttpResponse cacheResponse;
    public final HttpResponse priorResponse;
    public final long sentRequestAtMillis;
    public final long receivedResponseAtMillis;

    public HttpResponse(ResponseBuilder builder) {
        this.request = builder.request;
        this.protocol = builder.protocol;
        this.code = builder.code;
        this.message = builder.message;
        this.handshake = builder.handshake;
        // Building here snapshots the headers, so later edits to the builder do not reach this
        // response.
        this.headers = builder.headers.build();
        this.body = builder.body;
        this.networkResponse = builder.networkResponse;
        this.cacheResponse = builder.cacheResponse;
        this.priorResponse = builder.priorResponse;
        this.sentRequestAtMillis = builder.sentRequestAtMillis;
        this.receivedResponseAtMillis = builder.receivedResponseAtMillis;
    }

    public ResponseBuilder newBuilder() {
        return new ResponseBuilder(this);
    }

    public boolean isSuccessful() {
        // Only 2xx codes count: 204 is true, while 304 and 199 are false.
        return this.code >= 200 && this.code < 300;
    }

    @Override
    public void close() {
        ResponseBody responseBody = this.body;
        // A response without a body cannot be closed and throws instead of doing nothing.
        if (responseBody == null) {
            throw new IllegalStateException("response is not eligible for a body and must not be closed");
        }
        responseBody.close();
    }

    @Override
    public String toString() {
        // Reads request.url(), so request must be set for toString to succeed.
        return "Response{protocol=" + this.protocol + ", code=" + this.code + ", message=" + this.message + ", url=" + this.request.url() + '}';
    }
}
