/*
 * Reads a rectangular span of uncompressed channel data by computing byte offsets from bit depth
 * and row byte count. The channel planes are stored one after another, each rowStride bytes long.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.color.ColorSpaceHandle;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;

public final class PackedRowReader extends BufferedRaster {
    private final long rowStride;

    public PackedRowReader(StreamSlice stream, long offset, PsdHeader header, ColorRowWriter converter,
            ColorSpaceHandle profile, ColorSpaceHandle outputProfile, LoadContext loadOptions) {
        super(stream, offset, header, converter, profile, outputProfile, loadOptions);
        // Size of one channel plane. Example: 300 row bytes and height 100 give 30000, so channel
        // z starts z × 30000 bytes after the data offset.
        rowStride = getRowBytes() * getHeader().getHeight();
    }

    @Override
    protected void readRow(Point2 start, Point2 end, int z, byte[] buf, int bufLen, int[] contentOffset, int[] contentLength) {
        synchronized (getStreamContainer().getSyncRoot()) {
            // Byte offset of the start pixel within its plane. Example: x 10, 8-bit depth, 300 row
            // bytes, y 2 gives 10 + 600 = 610.
            long expectedRowLength = start.getX() * getHeader().getBitDepth() / 8 + getRowBytes() * start.getY();
            int remaining;
            // A span ending at the right edge reads through the end of row end.y - 1, so end.y
            // acts as an exclusive bound.
            if (end.getX() == getHeader().getWidth()) {
                remaining = (int) (getRowBytes() * end.getY() - expectedRowLength);
            } else {
                // Otherwise the span ends at the byte holding the last bit of pixel end.x - 1 on
                // row end.y - 1, and 1 is added to make the end inclusive. Example: 1-bit depth,
                // end.x 10 gives (9 + 0) / 8 = byte 1.
                remaining = (int) (((end.getX() - 1) * getHeader().getBitDepth() + getHeader().getBitDepth() - 1) / 8 +
                        getRowBytes() * (end.getY() - 1) - expectedRowLength + 1);
            }

            // The read is capped at the buffer length. The actual count read is returned through
            // contentLength, and the data always starts at offset 0.
            int l = MathHelper.min(remaining, bufLen);
            getStreamContainer().getBaseStream().seek(getDataOffset() + expectedRowLength + z * rowStride, 0);
            contentLength[0] = getStreamContainer().read(buf, 0, l);
            contentOffset[0] = 0;
        }
    }
}
