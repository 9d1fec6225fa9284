/*
 * Writes each buffer flushed by BufferedRasterSource at its absolute offset in the stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;

public final class SeekableRasterWriter extends BufferedRasterSource {

    public SeekableRasterWriter(
            final ImageStream stream,
            long streamPosition,
            final PsdHeader header,
            final ImageCommonBlock source) {
        super(stream, streamPosition, header, source);
    }

    @Override
    protected void writeScanline(int plane, long streamPosition, byte[] buffer,
                                 int count) {
        // The seek and the write happen under the stream's sync root, so another thread sharing
        // the stream cannot move the position between them.
        synchronized (this.getStream().getSyncRoot()) {
            this.getStream().seek(streamPosition, 0);
            this.getStream().write(buffer, 0, count);
        }

    }


}
