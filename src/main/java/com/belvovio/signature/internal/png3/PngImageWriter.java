/*
 * Picks the row-encoding path for an image from the header and feeds it pixel data, with all
 * output going through one DeflateWriter into the given ChunkSink. A getFlags() of 0 filters the
 * whole image row by row, packing sub-byte samples first. A value of 1 hands the data to
 * Adam7Writer, which reads the full frame itself, and any other value is rejected. A new handler
 * is built on every emit.
 */
package com.belvovio.signature.internal.png3;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.deflate.DeflateWriter;
import com.belvovio.signature.internal.imaging.Point2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.parsing.ParseException2;
import com.belvovio.signature.internal.c.a.s.internal.pngcodec.ChunkSink;
import com.belvovio.signature.internal.c.a.s.internal.pngcodec.PngHeader;
import com.belvovio.signature.internal.c.a.s.internal.png4.PngRowFilter;
import com.belvovio.signature.internal.c.a.s.internal.streams3.ByteSegmentHandler;
import com.belvovio.signature.internal.util2.TypeHelper;

public class PngImageWriter implements ByteSegmentHandler {
    private final PngHeader header;
    private final DeflateWriter deflater;

    public PngImageWriter(ChunkSink chunkSink, PngHeader header) {
        this.header = header;
        // The deflater is created once and shared by every handler that emit builds, so all calls
        // add to the same stream.
        deflater = new DeflateWriter(chunkSink, header.getWidth());
    }

    @Override
    public void emit(Rectangle2 rect, byte[] data, Point2 origin, Point2 size) {
        ByteSegmentHandler handler;

        switch (header.getFlags()) {
            case 0:
                // Row length in bytes comes from the getOffset() pixel width, and the row count
                // from getFrameOffset().
                PngRowFilter encoder = new PngRowFilter(deflater,
                        header.bytesForWidth(TypeHelper.toInt(Long.valueOf(header.getOffset()), 10)), TypeHelper
                        .toInt(Long.valueOf(header.getFrameOffset()), 10),
                        header.getBytesPerPixel(),
                        header.getHeight());

                // samples narrower than 8 bits are packed before filtering
                if (TypeHelper.toInt(Byte.valueOf(header.getTransparentValue()), 6) < 8) {
                    handler = new BitPackingWriter(header, encoder);
                } else {
                    handler = encoder;
                }
                break;
            case 1:
                handler = new Adam7Writer(deflater, header);
                break;
            default:
                throw new ParseException2("Unsupported png interlace mode.", new NotSupportedException());
        }

        handler.emit(rect.copy(), data, origin.copy(), size.copy());
    }

    /**
     * Call after the last emit, so that the deflater has received all rows when its compression is
     * finished.
     */
    public void finish() {
        deflater.finishCompression();
    }
}
