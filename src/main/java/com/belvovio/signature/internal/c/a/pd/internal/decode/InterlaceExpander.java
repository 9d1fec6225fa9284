/*
 * Gathers rectangles of pixel bytes into one image-sized block before passing them on. A rectangle
 * that already has the target's width and height goes straight to the next sink. A smaller one is
 * copied into its place in a buffer allocated on first use. Once the total bytes received reach
 * the buffer size, the whole block is sent on as a single rectangle from the origin. The target
 * spans getChunkOffset() pixels across and the image height down, and writes with progress are not
 * supported.
 */
package com.belvovio.signature.internal.c.a.pd.internal.decode;

import com.belvovio.signature.internal.c.a.pd.internal.errors.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

/**
 * Rectangular areas coalescer
 */
public class InterlaceExpander implements ByteSink2 {
    private final PngImageInfo imageInfo;
    private final ByteSink2 next;
    /**
     * Sum of the lengths of all partial data arrays received; it reaches the buffer size only if
     * each array holds exactly its rectangle's bytes.
     */
    private int filledBytes;
    private Rectangle2 target = new Rectangle2();
    private byte[] buffer;

    public InterlaceExpander(PngImageInfo imageInfo, ByteSink2 next) {
        this.imageInfo = imageInfo;
        this.next = next;
        this.target = new Rectangle2(new Point2(),
                new Size2(Operators.convert(Long.valueOf(this.imageInfo.getChunkOffset()), 10),
                        Operators.convert(Long.valueOf(this.imageInfo.getHeight()), 10)));
    }

    @Override
    public void writeRow(Rectangle2 rectangle, byte[] data, Point2 firstPixelLocation,
                         Point2 firstOutOfRangePixelLocation) {
        if ((rectangle.getWidth() != target.getWidth()) || (rectangle.getHeight() != target.getHeight())) {
            if (buffer == null) {
                try {
                    // Sized height times bytes per pixel times width, e.g. 3 rows of 4 pixels at 3
                    // bytes each give 36 bytes; an allocation failure is rethrown as a
                    // ParseException2.
                    buffer = new byte[target.getHeight() * imageInfo.getBytesPerPixel() * target.getWidth()];
                } catch (OutOfMemoryError e) {
                    throw new ParseException2("Not enough memory to process image.", e);
                }
            }

            for (int row = 0; row < rectangle.getHeight(); row++) {
                // Each row lands at the rectangle's top plus the row index, times one full target
                // row, shifted right by the byte length of the columns left of the rectangle.
                System.arraycopy(data, row * imageInfo.getScanlineBytes(rectangle.getWidth()), buffer,
                        (rectangle.getTop() + row) * imageInfo.getScanlineBytes(target.getWidth()) + imageInfo.getScanlineBytes(rectangle.getLeft()),
                        imageInfo.getScanlineBytes(rectangle.getWidth()));
            }

            filledBytes += data.length;
            // Only an exact match triggers the hand-off to the next sink.
            if (filledBytes == buffer.length) {
                next.writeRow(target.copy(), buffer, new Point2(),
                        new Point2(Operators.convert(Long.valueOf(imageInfo.getChunkOffset()), 10),
                                Operators.convert(Long.valueOf(imageInfo.getHeight()), 10)));
            }
        } else {
            next.writeRow(rectangle.copy(), data, firstPixelLocation.copy(), firstOutOfRangePixelLocation.copy());
        }
    }

    @Override
    public void writeRowWithProgress(Rectangle2 rectangle, byte[] data, Point2 firstPixelLocation,
                                     Point2 firstOutOfRangePixelLocation, DecodeOptions callback) {
        throw new NotSupportedException3();
    }
}
