/*
 * An HTTP/2 connection listener that rejects streams the peer opens.
 */
package app.fingerprint;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;

/** Refuses every incoming stream. */
public class RefusedStreamListener extends Http2Connection.Listener {

    @Override
    public void onStream(Http2Stream stream) throws IOException {
        // Closing with REFUSED_STREAM resets the stream without reading it; any IOException from
        // the close goes to the caller.
        stream.close(ErrorCode.REFUSED_STREAM);
    }
}
