/*
 * Collects rectangles smaller than the full image into one whole-image buffer and forwards it to
 * the next callback once the bytes received equal its size; full-size rectangles pass straight
 * through. The buffer is allocated on the first partial rectangle and filled at row byte offsets
 * computed from PngImageInfo.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.png3.PngImageInfo;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Size2;

public class PngRowAssembler implements BytePixelCallback {
    private final BytePixelCallback next;
    private int bytesWritten;
    private Rectangle2 region;
    private final PngImageInfo info;
    private byte[] buffer;

    public PngRowAssembler(PngImageInfo info, BytePixelCallback next) {
        region = new Rectangle2();
        this.info = info;
        this.next = next;
        // The getTimestamp() and getStreamLength() values give the full region's width and height.
        region = new Rectangle2(new IntPoint(), new Size2(TypeHelper.castToInt(this.info.getTimestamp(), 10),
                TypeHelper.castToInt(this.info.getStreamLength(), 10)));
    }

    public void processBytes(Rectangle2 rectangle, byte[] bytes, IntPoint upperLeft, IntPoint bottomRight) {
        // Only size is compared, so a full-size rectangle is forwarded directly whatever its
        // position.
        if (rectangle.getWidth() != region.getWidth() || rectangle.getHeight() != region.getHeight()) {
            if (buffer == null) {
                try {
                    buffer = new byte[region.getHeight() * info.getBytesPerPixel() * region.getWidth()];
                } catch (OutOfMemoryError ex) {
                    // An allocation failure is reported as a ParseException2 instead of an Error.
                    throw new ParseException2("Not enough memory to process image.", ex);
                }
            }
            for (int i = 0; i < rectangle.getHeight(); i++) {
                // Each source row is rowBytes(rect width) long and lands at row top+i shifted by
                // rowBytes(left); if rowBytes(n) is 3n, width 100, left 10, top 5, row 0 starts at
                // 5*300 + 30 = 1530.
                System.arraycopy(bytes, i * info.getRowByteCount(rectangle.getWidth()), buffer,
                        ((rectangle.getTop() + i) * info.getRowByteCount(region.getWidth())) + info.getRowByteCount(rectangle.getLeft()),
                        info.getRowByteCount(rectangle.getWidth()));
            }
            // Progress counts each input array's length, so forwarding happens only when the sum
            // equals the buffer length exactly; a repeated part counts again.
            bytesWritten += bytes.length;
            // Forward the whole image once every part has arrived.
            if (bytesWritten == buffer.length) {
                next.processBytes(region.copy(), buffer, new IntPoint(),
                        new IntPoint(TypeHelper.castToInt(info.getTimestamp(), 10), TypeHelper.castToInt(info.getStreamLength(),
                                10)));
            }
        } else {
            next.processBytes(rectangle.copy(), bytes, upperLeft.copy(), bottomRight.copy());
        }
    }

    public void processBytesWithOptions(Rectangle2 rectangle, byte[] bytes, IntPoint upperLeft, IntPoint bottomRight, ImageData2 options) {
        throw new NotImplementedException2();
    }
}
