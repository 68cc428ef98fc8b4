package app.fingerprint;

/** Refuses every incoming stream. */
public class RefusedStreamListener extends StreamListener {

    @Override
    public void onResetStream(Stream stream) {
        // The stream is closed with REFUSED_STREAM, and nothing else is done.
        stream.close(ErrorCode.REFUSED_STREAM);
    }
}
