/*
 * Collects partial rectangles of a frame into one full-frame byte buffer and passes the frame to
 * the next handler once enough bytes have arrived. A rectangle that already covers the whole
 * frame, sized getOffset() by getFrameOffset(), skips the buffer and goes straight through.
 * Partial rectangles are copied row by row into their place in the frame, with byte offsets taken
 * from header.bytesForWidth.
 */
package com.belvovio.signature.internal.png3;

import com.belvovio.signature.internal.imaging.Point2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.Size2;
import com.belvovio.signature.internal.c.a.s.internal.parsing.ParseException2;
import com.belvovio.signature.internal.c.a.s.internal.pngcodec.PngHeader;
import com.belvovio.signature.internal.c.a.s.internal.streams3.ByteSegmentHandler;
import com.belvovio.signature.internal.util2.TypeHelper;

public class InterlaceBuffer implements ByteSegmentHandler {
    private final PngHeader header;
    private final ByteSegmentHandler next;
    private int bytesReceived;
    private Rectangle2 frameInfo = new Rectangle2();
    private byte[] buffer;

    public InterlaceBuffer(PngHeader header, ByteSegmentHandler next) {
        this.header = header;
        this.next = next;

        frameInfo = new Rectangle2(
                new Point2(),
                new Size2(TypeHelper.toInt(Long.valueOf(this.header.getOffset()), 10),
                        TypeHelper.toInt(Long.valueOf(this.header.getFrameOffset()), 10)));
    }

    @Override
    public void emit(Rectangle2 rect, byte[] data, Point2 origin, Point2 size) {
        // Full-size input needs no assembly, so the buffer is neither allocated nor counted.
        if ((rect.getWidth() == frameInfo.getWidth()) && (rect.getHeight() == frameInfo.getHeight())) {
            next.emit(rect.copy(), data, origin.copy(), size.copy());
            return;
        }

        // Allocated on the first partial rectangle and kept for later calls.
        if (buffer == null) {
            try {
                buffer = new byte[(frameInfo.getHeight() * header.getBytesPerPixel() * frameInfo.getWidth())];
            } catch (OutOfMemoryError e) {
                throw new ParseException2("Not enough memory to process image.", e);
            }
        }

        for (int i = 0; i < rect.getHeight(); i++) {
            // Source rows lie back to back. Each one lands at its frame row's start plus the byte
            // width of the columns to the left of rect.
            System.arraycopy(
                    data,
                    i * header.bytesForWidth(rect.getWidth()),
                    buffer,
                    (rect.getTop() + i) * header.bytesForWidth(frameInfo.getWidth())
                            + header.bytesForWidth(rect.getLeft()),
                    header.bytesForWidth(rect.getWidth()));
        }

        // the whole frame is passed on once every part has arrived
        bytesReceived += data.length;
        // Completion counts bytes, not covered area, so a part sent twice counts twice. The frame
        // goes out only when the total equals the buffer size exactly.
        if (bytesReceived == buffer.length) {
            next.emit(
                    frameInfo.copy(),
                    buffer,
                    new Point2(),
                    new Point2(TypeHelper.toInt(Long.valueOf(header.getOffset()), 10),
                            TypeHelper.toInt(Long.valueOf(header.getFrameOffset()), 10)));
        }
    }
}
