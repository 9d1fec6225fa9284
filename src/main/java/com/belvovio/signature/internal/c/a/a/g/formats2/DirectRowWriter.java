/*
 * Writes each encoded row directly to its byte position in the shared output stream, with no
 * buffering or compression; the base class supplies the row's write position and encoded bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;

public final class DirectRowWriter extends StreamingRasterBase {
    public DirectRowWriter(StreamSlice stream, long offset, PsdHeader header, ChunkRowWriter converter) {
        super(stream, offset, header, converter);
    }

    @Override
    protected void writeRow(int logicalRow, long writePosition, byte[] encodedBuffer, int encodedLen) {
        // Seek and write are done under the stream's sync root so that no other writer can move
        // the position between the two calls.
        synchronized (getStreamContainer().getSyncRoot()) {
            getStreamContainer().seek(writePosition, 0);
            getStreamContainer().write(encodedBuffer, 0, encodedLen);
        }
    }
}
