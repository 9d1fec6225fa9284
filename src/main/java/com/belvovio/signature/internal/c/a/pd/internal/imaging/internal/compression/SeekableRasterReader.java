/*
 * Reads the raw bytes of one rectangular block of a plane for a decoder. decodeRow turns the block
 * corners into a byte range within the plane, seeks the base stream to that plane's data and reads
 * at most bufferLength bytes. Planes lie one after another from the data offset, each rowStride
 * times height bytes long.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;

/**
 * Reads raw pixel data from a source that can be randomly accessed.
 */
public final class SeekableRasterReader extends PsdRasterImage {

    private final long planeSize;

    public SeekableRasterReader(
            final ImageStream stream,
            long streamPosition,
            final PsdHeader header,
            final PixelRowWriter rowWriter,
            final StreamHolder baseStreamHolder,
            final StreamHolder seekStreamHolder,
            final DecodeOptions decodeOptions) {
        super(stream, streamPosition, header, rowWriter, baseStreamHolder, seekStreamHolder, decodeOptions);

        this.planeSize = (long) this.getRowStride() * (long) header.getHeight();

    }

    @Override
    protected void decodeRow(Point2 start, Point2 end,
                             int plane, byte[] buffer, int bufferLength, int[] startIndex, int[] bytesRead) {
        ImageStream stream = this.getStream();
        // Holding the sync root keeps the seek and the read together when other threads share the
        // stream.
        synchronized (stream.getSyncRoot()) {
            // The start offset is the byte that holds the first pixel of the start row; with bit
            // depth 8, row stride 100 and start (10, 2), it is 10 + 200 = 210.
            long offset = ((long) start.getX() * (long) this.getHeader().getBitDepth()) / 8L;
            offset += (long) this.getRowStride() * (long) start.getY();
            int requestSize;
            // For a right-edge block, the request runs to the end of row end.y - 1. Otherwise it
            // ends at the last byte of pixel end.x - 1 in that row; with end (20, 4) and the
            // numbers above, that gives 19 + 300 - 210 + 1 = 110 bytes.
            if (end.getX() == this.getHeader().getWidth()) // since this is the right-most column, we want the rest of the row
            {
                requestSize = (int) (((long) this.getRowStride() * (long) end.getY()) - offset);
            } else {
                // we just want the block that we need to decode
                requestSize = (int) ((((((long) (end.getX() - 1) * (long) this.getHeader().getBitDepth())
                        + (long) this.getHeader().getBitDepth()) - 1L) / 8L)
                        + ((long) this.getRowStride() * ((long) end.getY() - 1L)) - offset + 1L);
            }

            // read in the plane
            requestSize = MathHelper2.min(requestSize, bufferLength);
            // The request is capped at bufferLength, so a larger block is only partly read, and
            // bytesRead reports what actually arrived.
            stream.getBaseStream().seek(this.getDataOffset() + offset + ((long) plane * this.planeSize), 0);
            bytesRead[0] = stream.read(buffer, 0, requestSize);
            startIndex[0] = 0;
        }

    }
}
