/*
 * Copies every field of an HttpResponse into public, changeable fields, so a caller can alter some
 * of them while the rest keep the original values. The constructor only reads from the source
 * response.
 */
package app.fingerprint;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * The changeable parts of an HttpResponse, copied from an existing one.
 */
public class ResponseBuilder {
    public Request request;
    public Protocol protocol;
    public int code;
    public String message;
    public Handshake handshake;
    public Headers.Builder headers;
    public ResponseBody body;
    public HttpResponse networkResponse;
    public HttpResponse cacheResponse;
    public HttpResponse priorResponse;
    public long sentRequestAtMillis;
    public long receivedResponseAtMillis;

    public ResponseBuilder(HttpResponse response) {
        this.request = response.request;
        this.protocol = response.protocol;
        this.code = response.code;
        this.message = response.message;
        this.handshake = response.handshake;
        // Headers get a builder of their own, so header edits here leave the original response's
        // headers alone. The body, request and linked responses are shared references, not copies.
        this.headers = response.headers.newBuilder();
        this.body = response.body;
        this.networkResponse = response.networkResponse;
        this.cacheResponse = response.cacheResponse;
        this.priorResponse = response.priorResponse;
        this.sentRequestAtMillis = response.sentRequestAtMillis;
        this.receivedResponseAtMillis = response.receivedResponseAtMillis;
    }
}
