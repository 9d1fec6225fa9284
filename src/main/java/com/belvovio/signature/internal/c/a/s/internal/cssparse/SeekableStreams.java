/*
 * Returns a stream that can seek: a stream that already reports canSeek comes back unchanged, and
 * any other is passed to StreamUtils.toSeekableStream, which wrapNonSeekable also exposes for
 * direct use.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.blob.StreamUtils;
import com.belvovio.signature.internal.io4.Stream2;

public class SeekableStreams {

    public static Stream2 ensureSeekable(Stream2 stream) {
        if (stream.canSeek()) {
            return stream;
        }
        return wrapNonSeekable(stream);
    }

    public static Stream2 wrapNonSeekable(Stream2 stream) {
        return StreamUtils.toSeekableStream(stream);
    }
}
